/*
 * Builds one ImageView per guide page from a drawable resource id and adds it to the pager's
 * container. The view itself serves as the page's key object, so the pager's view-matching and
 * destroy callbacks work directly on that same view.
 */
package com.customer.enjoybeauty.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The guide pages: one full-page image each.
 */
public class GuideAdapter extends PagerAdapter {
    private final Context context;
    private final List<Integer> drawableIds;

    public GuideAdapter(Context context, List<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_XY stretches the drawable to fill the page and ignores its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(drawableIds.get(position));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, so the container does not keep pages the
        // pager has let go.
        container.removeView((View) object);
    }
}
