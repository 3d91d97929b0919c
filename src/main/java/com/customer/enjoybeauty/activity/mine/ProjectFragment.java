/*
 * Shows the user's collected service items in a RecyclerView that supports pull-to-refresh and
 * loads more pages when scrolled to the end. initView sets up the list, its adapter and its
 * listeners, and initData asks for the first page. Every request goes through
 * httpGetServiceItemList as a GetCollectServiceItemListJob built from the current pageIndex and
 * pageSize. onEventMainThread merges each result into dataList. pageIndex and isFinish hold the
 * shared paging state: a refresh sets pageIndex back to 1, each success moves it on, and a short
 * page sets isFinish so no more pages load.
 */
package com.customer.enjoybeauty.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.adapter.BaseRecyclerViewAdapter;
import com.customer.enjoybeauty.adapter.OnItemClickListener;
import com.customer.enjoybeauty.adapter.RecyclerViewHolder;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.events.GetCollectServiceItemListEvent;
import com.customer.enjoybeauty.jobs.GetCollectServiceItemListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.EmRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter<ServiceItem> mAdapter = null;
    /**
     * Backing list shared with mAdapter, so the rows show whatever this list holds after
     * notifyDataSetChanged; onEventMainThread clears it on page 1 and appends to it on later
     * pages.
     */
    private List<ServiceItem> dataList = new ArrayList<>();

    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * 1-based number of the next page to request; refresh sets it back to 1 and each successful
     * result moves it on by one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;

    //标识上拉加载为完成
    private boolean isFinish = false;

    @Override
    protected int initLayout() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initView() {

        recyclerView = findView(R.id.recycler_view);
        mSwipeRefresh = findView(R.id.swipe_refresh);

        EnjoyUtils.initRecylerView(getActivity(), mSwipeRefresh, recyclerView, new EmRefreshListener() {
            @Override
            public void onScrollStateChange(RecyclerView recyclerView, int newState) {
                // The next page loads only when scrolling stops, the last row is visible, the
                // previous page was full and no page is on its way (the spinner shows it). For
                // example, with 10 rows loaded and visible position 9, 9 + 1 == 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount() && !isFinish && !mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(true);
                    httpGetServiceItemList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast needs the RecyclerView to have a LinearLayoutManager; any other layout
                // manager would throw ClassCastException here.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next result replace the rows instead of being
                // appended to them.
                pageIndex = 1;
                httpGetServiceItemList();
            }
        });

        mAdapter = new BaseRecyclerViewAdapter<ServiceItem>(getActivity(), dataList, R.layout.hair_service_items_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder vh, ServiceItem item) {
                ImageView imageView = vh.getView(R.id.img);
                EnjoyBeautyApplication.displayProjectImg(imageView, item.getImageUrl());
                vh.setText(R.id.desc, item.getServiceItemName());
                // The cast to int drops any fractional part of the price, so 99.9 would show as
                // ￥99.
                vh.setText(R.id.price, "￥" + (int) item.getPrice());
                vh.setText(R.id.number, item.getConsumeTotal() + "人做过");
            }
        };
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener<ServiceItem>() {
            @Override
            public void onClick(View view, ServiceItem item) {
                Navigation.goProjectDetailPage(getActivity(), item.getServiceItemID());
            }
        });

    }

    @Override
    protected void initData() {
        // Loads the first page, because pageIndex starts at 1.
        httpGetServiceItemList();
    }

    private void httpGetServiceItemList() {
        // The job receives pageIndex as it is now; the counter moves only when a result arrives,
        // so a second request sent before then asks for the same page.
        JobManager.addJob(new GetCollectServiceItemListJob(pageIndex, pageSize));
    }

    public void onEventMainThread(GetCollectServiceItemListEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // Page 1 means a first load or a refresh, so the old rows are dropped before the new
            // ones are added.
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.dataList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;

            // A page shorter than pageSize is treated as the last one. For example, 7 rows with a
            // pageSize of 10 sets isFinish, while exactly 10 rows keeps loading allowed, and an
            // empty page after that ends it.
            if (event.dataList.size() < pageSize) {
                isFinish = true;
            } else {
                isFinish = false;
            }
        } else {
            T.showLong(event.errMsg);
        }
        // Hides the spinner after success or failure, which also lets the scroll listener send
        // another request.
        mSwipeRefresh.setRefreshing(false);

        // If the list is still empty after either outcome, the empty-state background is shown in
        // place of rows.
        if (dataList.size() == 0) {
            recyclerView.setBackground(getResources().getDrawable(R.mipmap.empty_back));
        } else {
            recyclerView.setBackground(null);
        }
    }
}
