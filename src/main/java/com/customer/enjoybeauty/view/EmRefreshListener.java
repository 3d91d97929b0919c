package com.customer.enjoybeauty.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView twin of ZmRefreshListener: pull-to-refresh plus the scroll-state hook that
 * screens use to load the next page.
 */
public abstract class EmRefreshListener extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onScrollStateChange(recyclerView, newState);
    }

    public abstract void onScrollStateChange(RecyclerView recyclerView, int newState);
}
