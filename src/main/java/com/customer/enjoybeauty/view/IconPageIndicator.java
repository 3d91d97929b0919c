/*
 * Shows one ImageView per pager page, taking icons from the pager's IconPagerAdapter, and marks
 * the current page's icon as selected. It registers itself as the pager's page-change listener,
 * updates the selection on each page change, and forwards every callback to an optional outer
 * listener. setViewPager must come before setCurrentItem or notifyDataSetChanged, because both
 * read the pager.
 */
package com.customer.enjoybeauty.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons, one for each page of a pager whose adapter is an IconPagerAdapter; the current
 * page's icon is selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks from the old pager so that page changes there no longer move this indicator.
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
        select(item);
    }

    private void select(int item) {
        selected = item;
        // Setting the selected state lets a state-list icon drawable show its selected look.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // The adapter must implement IconPagerAdapter, or this cast fails.
        IconPagerAdapter adapter = (IconPagerAdapter) pager.getAdapter();
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setPadding(pad, 0, pad, 0);
            icon.setImageResource(adapter.getIconResId(i));
            addView(icon);
        }
        // Keeps the selection across a rebuild, clamped to the last page. With no pages the index
        // becomes -1, and no icon is selected.
        select(Math.min(selected, adapter.getCount() - 1));
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
