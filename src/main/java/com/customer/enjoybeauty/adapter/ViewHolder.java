/*
 * Inflates a row layout and tags the root view with this holder, which lets CommonAdapter recover
 * the holder from a recycled view. Child views are looked up by id once and cached, and the
 * setters return this so they can be chained.
 */
package com.customer.enjoybeauty.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;

/**
 * One CommonAdapter row: its view (tagged with this holder) and the child views found so far.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how CommonAdapter.getView gets this holder back when the row is recycled.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Only the first request for an id searches the row; later requests use the cache.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the type is inferred at the call site, and a wrong type throws
        // ClassCastException there.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setSmallImageByUrl(int viewId, String url) {
        // The view's type is inferred from the displayImage parameter it is passed to.
        ImageLoaderMgr.displayImage(getView(viewId), url);
        return this;
    }
}
