/*
 * A RecyclerView holder that looks up each child view by id once and keeps it in a SparseArray for
 * later binds.
 */
package com.customer.enjoybeauty.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Only the first lookup of an id walks the view tree; later calls return the cached
            // view.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the caller chooses the type, and a mismatch throws ClassCastException at the
        // caller.
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        // Returns this so that set calls can be chained.
        return this;
    }
}
