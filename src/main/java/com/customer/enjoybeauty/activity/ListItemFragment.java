/*
 * Abstract fragment base for list pages, built the same way as ListItemActivity. Subclasses supply
 * a refresh listener, an adapter and an item click listener, which initView attaches to an
 * AutoLoadListView and two SwipeRefreshLayouts via EnjoyUtils.initRefresh. Unlike the activity
 * version, it also exposes each refresh layout directly and has no back-button handling.
 */
package com.customer.enjoybeauty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.AutoLoadListView;

public abstract class ListItemFragment<T> extends BaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout swipeLayoutEmpty;
    private ProgressBar mProgressBar;
    private AutoLoadListView autoLoadListView;

    @Override
    protected int initLayout() {
        return R.layout.fragment_autolistview;
    }

    @Override
    protected void initView() {
        swipeLayout = findView(R.id.swipe_refresh);
        swipeLayoutEmpty = findView(R.id.swipe_refresh_empty);
        mProgressBar = findView(R.id.progress);
        autoLoadListView = findView(R.id.autoload_listview);
        // Each of the three abstract factories is called once here, while the views are bound.
        EnjoyUtils.initRefresh(swipeLayout, autoLoadListView, initZmListener(), swipeLayoutEmpty);
        autoLoadListView.setAdapter(initAdapter());
        autoLoadListView.setOnItemClickListener(initItemClickListener());
    }

    public abstract ZmRefreshListener initZmListener();

    public abstract CommonAdapter<T> initAdapter();

    public abstract AdapterView.OnItemClickListener initItemClickListener();

    public AutoLoadListView getAutoList() {
        return autoLoadListView;
    }

    public void setProgressVisible() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setProgressInvisible() {
        // Hides the bar with GONE only when it is visible, so repeated calls do nothing.
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    public SwipeRefreshLayout getSwipeLayout() {
        // A list count of exactly 1 selects the empty-state layout; any other count selects the
        // normal one.
        return autoLoadListView.getCount() == 1 ? swipeLayoutEmpty : swipeLayout;
    }

    /**
     * Returns the empty-state layout whatever the list count, unlike getSwipeLayout.
     */
    public SwipeRefreshLayout getEmptySwipelayout() {
        return swipeLayoutEmpty;
    }

    public SwipeRefreshLayout getNotEmptySwipelayout() {
        return swipeLayout;
    }

    /**
     * The empty body keeps the interface satisfied; initView registers no click targets in this
     * class.
     */
    @Override
    public void onClick(View v) {

    }
}
