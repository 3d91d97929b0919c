/*
 * Wires list screens to refresh behavior. initRefresh attaches one ZmRefreshListener to a swipe
 * layout, to an optional empty-state swipe layout and to an AutoLoadListView's load-next hook.
 * initRecylerView sets up a two-column grid RecyclerView whose scroll events and pull-to-refresh
 * both go to one EmRefreshListener. Null views are skipped, so callers may pass null for any
 * layout they lack. setEmptyBackground builds a standalone image view for an empty state.
 */
package com.customer.enjoybeauty.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.view.EmRefreshListener;
import com.customer.enjoybeauty.view.GridSpacingItemDecoration;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.AutoLoadListView;

public class EnjoyUtils {

    /**
     * The empty layout also becomes the list's empty view, so pulling down on an empty list still
     * reaches the same listener.
     */
    public static void initRefresh(SwipeRefreshLayout swipeLayout, AutoLoadListView autoListView, ZmRefreshListener refreshListener, SwipeRefreshLayout emptySwipeLayout) {
        onCreateSwipeToRefresh(swipeLayout, refreshListener);
        onCreateSwipeToRefresh(emptySwipeLayout, refreshListener);
        if (autoListView != null) {
            autoListView.setOnLoadNextListener(refreshListener);
            if (emptySwipeLayout != null) {
                autoListView.setEmptyView(emptySwipeLayout);
            }
        }

    }

    /**
     * Same as the four-argument form with no empty layout, so the list gets no empty view.
     */
    public static void initRefresh(SwipeRefreshLayout swipeLayout, AutoLoadListView autoListView, ZmRefreshListener refreshListener ) {
        initRefresh(swipeLayout, autoListView,  refreshListener, null);
    }

    /**
     * 添加下拉刷新组件
     */
    private static void onCreateSwipeToRefresh(SwipeRefreshLayout refreshLayout, ZmRefreshListener refreshListener) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * context is read only when recyclerView is non-null, for the layout manager and the
     * item_space dimension.
     */
    public static void initRecylerView(Context context, SwipeRefreshLayout mSwipeRefresh, RecyclerView recyclerView, EmRefreshListener emRefreshListener) {
        onCreateSwipeToRefresh(mSwipeRefresh, emRefreshListener);
        if (recyclerView != null) {
            //创建两列的GridLayoutManager
            RecyclerView.LayoutManager lm = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);

            //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            int space = context.getResources().getDimensionPixelSize(R.dimen.item_space);
            // The first argument must match the GridLayoutManager span count of 2 so the spacing
            // is computed for the same columns.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, true));

            // setOnScrollListener replaces any scroll listener set earlier rather than adding
            // another.
            recyclerView.setOnScrollListener(emRefreshListener);
        }

    }

    /**
     * 添加下拉刷新组件
     */
    private static void onCreateSwipeToRefresh(SwipeRefreshLayout refreshLayout, EmRefreshListener emRefreshListener) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(emRefreshListener);
        }
    }


    /**
     * empty is a drawable resource id; the returned view has no parent, so the caller must attach
     * it or set it as an empty view.
     */
    public static ImageView setEmptyBackground(Context context, int empty) {
        final ImageView mEmptyImg;
        mEmptyImg = new ImageView(context);
        mEmptyImg.setImageResource(empty);
        mEmptyImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return mEmptyImg;
    }



}
