/*
 * Abstract base for list screens. Subclasses supply a refresh listener, an adapter and an item
 * click listener, and initView wires them into an AutoLoadListView and two SwipeRefreshLayouts
 * through EnjoyUtils.initRefresh. Subclass loading code then uses the accessors to reach the list,
 * toggle the progress bar and pick the refresh layout that currently applies.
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

public abstract class ListItemActivity<T> extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout swipeLayoutEmpty;
    private ProgressBar mProgressBar;
    private AutoLoadListView autoLoadListView;

    @Override
    protected int initLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.btn_back});
        swipeLayout = findView(R.id.swipe_refresh);
        swipeLayoutEmpty = findView(R.id.swipe_refresh_empty);
        mProgressBar = findView(R.id.progress);
        autoLoadListView = findView(R.id.autoload_listview);
        // Each of the three abstract factories is called once, here in initView, and its result is
        // attached to the list.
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
        // Hides the bar with GONE, so it takes no layout space, and only when it is currently
        // visible.
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    public SwipeRefreshLayout getSwipeLayout() {
        // A count of exactly 1 is treated as the empty state and returns the empty-list layout;
        // any other count, including 0, returns the normal one.
        return autoLoadListView.getCount() == 1 ? swipeLayoutEmpty : swipeLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
