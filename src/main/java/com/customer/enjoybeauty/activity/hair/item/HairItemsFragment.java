/*
 * Shows a paged, sortable list of service items for one industry and opens an item's detail page
 * on tap. Every fetch goes through httpGetProjectList, which builds the request from shared state
 * (industryID, categoryId, curSortType, pageIndex) and queues a GetProjectListJob. The list
 * changes only when a GetProjectListEvent arrives. Sort taps, pull-to-refresh and category events
 * set pageIndex to 1 before fetching. The result handler then replaces the list for page 1,
 * appends later pages and advances pageIndex, so the adapter built in initView must exist before
 * any result comes in.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.adapter.BaseRecyclerViewAdapter;
import com.customer.enjoybeauty.adapter.OnItemClickListener;
import com.customer.enjoybeauty.adapter.RecyclerViewHolder;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetProjectListEvent;
import com.customer.enjoybeauty.events.SendServiceCategoryEvent;
import com.customer.enjoybeauty.jobs.GetProjectListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.EmRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HairItemsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values sent as SortFlag: 0 asks for the default order, 1 and 2 for sales volume, and 3 and 4
     * for price.
     */
    private static final int SORT_DEFAULT = 0;
    private static final int SORT_SOLD_DESCEND = 1;
    private static final int SORT_SOLD_ASCEND = 2;
    private static final int SORT_PRICE_DESCEND = 3;
    private static final int SORT_PRICE_ASCEND = 4;

    private BaseRecyclerViewAdapter<ServiceItem> mAdapter;
    private List<ServiceItem> dataList = new ArrayList<>();

    private TextView location;
    private ImageView imgSoldSortMark;
    private ImageView imgPriceSortMark;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Position of the last visible row, refreshed on every scroll so that the idle check can tell
     * when the end of the list is on screen.
     */
    private int lastVisibleItem;
    /**
     * Set when a page comes back shorter than pageSize; while it is true, scrolling to the end
     * asks for no further pages.
     */
    private boolean isFinish = false;
    /**
     * Next page to request, starting at 1. The result handler increments it after each successful
     * page, and every new query resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Makes the next successful result replace the list instead of appending to it; it is set
     * again when the service category changes.
     */
    private boolean isRestart = true;
    private int industryID = 0;
    private int categoryId = 0;

    /**
     * Sales and price directions are kept apart, so returning to a column flips from the direction
     * it last had; curSortType holds whichever value is sent.
     */
    private int curSoldSortType = SORT_DEFAULT;
    private int curPriceSortType = SORT_DEFAULT;
    private int curSortType = SORT_DEFAULT;

    @Override
    protected int initLayout() {
        return R.layout.fragment_hair_item;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{ R.id.location_layout,
                R.id.default_filter,
                R.id.sold_filter,
                R.id.price_filter});

        imgSoldSortMark = findView(R.id.img_sold_mark);
        imgPriceSortMark = findView(R.id.img_price_mark);
        location = findView(R.id.location);
        recyclerView = findView(R.id.hair_item_recycler_view);
        mSwipeRefresh = findView(R.id.swipe_refresh);

        EnjoyUtils.initRecylerView(getActivity(), mSwipeRefresh, recyclerView, new EmRefreshListener() {

            public void onScrollStateChange(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter row visible, for
                // example 10 items and lastVisibleItem 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    //防止数据重新加载
                    if (!isFinish && !mSwipeRefresh.isRefreshing()) {
                        // The swipe spinner doubles as the load-more indicator, so no second page
                        // is asked for while one is on its way. The result clears it.
                        mSwipeRefresh.setRefreshing(true);
                        httpGetProjectList(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 without the loading dialog, because the swipe
                // spinner is already showing; the result handler then replaces the list.
                pageIndex = 1;
                httpGetProjectList(false);
            }
        });

        mAdapter = new BaseRecyclerViewAdapter<ServiceItem>(getActivity(), dataList, R.layout.hair_service_items_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder vh, ServiceItem item) {
                ImageView imageView = vh.getView(R.id.img);
                EnjoyBeautyApplication.displayProjectImg(imageView, item.getImageUrl());

                vh.setText(R.id.desc, item.getServiceItemName());
                // The cast drops the fraction, so a price of 88.9 shows as ￥88.
                vh.setText(R.id.price, "￥" + String.valueOf((int) item.getPrice()));
                vh.setText(R.id.number, String.valueOf(item.getConsumeTotal()) + "人做过");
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
     // The fragment must be created with arguments holding industryID; it is read here so that the
     // first request carries it.
     industryID = getArguments().getInt("industryID");
        httpGetProjectList(true);
    }

    /**
     * Requests whatever page pageIndex holds now, so callers reset it first when the query
     * changes. isShowLoading shows the blocking dialog; swipe and load-more skip it because the
     * spinner is shown instead.
     */
    private void httpGetProjectList(boolean isShowLoading) {

        if(isShowLoading) {
            startLoading(null);
        }

        // Needs a user and a selected city in DataCenter, since both supply request fields.
        User user = DataCenter.getInstance().getUser();

        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("IndustryType", industryID);
        params.put("CityID", DataCenter.getInstance().getCity().getCityID());
        params.put("DistrictID", 0);
        params.put("CategoryID", categoryId);
        params.put("SortFlag", curSortType);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        JobManager.addJob(new GetProjectListJob(params));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.default_filter:

                imgSoldSortMark.setVisibility(View.INVISIBLE);
                imgPriceSortMark.setVisibility(View.INVISIBLE);

                // Hides both arrows but keeps the remembered sales and price directions for the
                // next tap on those columns.
                curSortType = SORT_DEFAULT;
                pageIndex = 1;
                httpGetProjectList(true);

                break;

            case R.id.sold_filter: {

                // Anything other than ascending becomes ascending, so the first tap sorts
                // ascending (2) and the next one descending (1).
                if (curSoldSortType == SORT_SOLD_ASCEND) {
                    curSoldSortType = SORT_SOLD_DESCEND;
                    imgSoldSortMark.setImageResource(R.mipmap.ic_black_triangle_down);
                } else {
                    curSoldSortType = SORT_SOLD_ASCEND;
                    imgSoldSortMark.setImageResource(R.mipmap.ic_black_triangle_up);
                }

                curSortType = curSoldSortType;
                pageIndex = 1;
                imgSoldSortMark.setVisibility(View.VISIBLE);
                imgPriceSortMark.setVisibility(View.INVISIBLE);

                httpGetProjectList(true);

            }
            break;

            case R.id.price_filter:

                // Same toggle for price: the first tap sorts ascending (4) and the second
                // descending (3).
                if (curPriceSortType == SORT_PRICE_ASCEND) {
                    curPriceSortType = SORT_PRICE_DESCEND;
                    imgPriceSortMark.setImageResource(R.mipmap.ic_black_triangle_down);
                } else {
                    curPriceSortType = SORT_PRICE_ASCEND;
                    imgPriceSortMark.setImageResource(R.mipmap.ic_black_triangle_up);
                }

                curSortType = curPriceSortType;
                pageIndex = 1;
                imgPriceSortMark.setVisibility(View.VISIBLE);
                imgSoldSortMark.setVisibility(View.INVISIBLE);
                httpGetProjectList(true);

                break;

            default:
                break;
        }
    }

    /**
     * On success, page 1 or a pending restart replaces the list, and later pages append; pageIndex
     * then moves on. With pageSize 10, a page of 7 items sets isFinish, while a full page of 10
     * clears it. On failure the handler only shows the message and keeps both the list and the
     * page.
     */
    public void onEventMainThread(GetProjectListEvent event) {
        stopLoading();

        if (event.isSuccess) {
            if (isRestart || pageIndex == 1) {
                isRestart = false;
                dataList.clear();
            }
            dataList.addAll(event.dataList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;
            if (event.dataList.size() < pageSize) {
                isFinish = true;
            } else {
                isFinish = false;
            }
        } else {
            T.showShort(event.errMsg);
        }
        // Cleared after success and failure alike. This also re-enables load-more, because the
        // scroll listener skips loading while refreshing.
        mSwipeRefresh.setRefreshing(false);

        // An empty list shows the placeholder background; resource 0 removes it once items exist.
        if (dataList.size() == 0) {
            recyclerView.setBackgroundResource(R.mipmap.empty_back);
        } else {
            recyclerView.setBackgroundResource(0);
        }

    }

    /**
     * A category choice starts a new query: page 1, default order, both arrows hidden, and
     * isRestart set so that the result replaces the old list.
     */
    public void onEventMainThread(SendServiceCategoryEvent event) {
        stopLoading();
        if(event.isSuccess) {
            isRestart = true;
            pageIndex = 1;
            categoryId = event.serviceCategoryId;
            curSortType = SORT_DEFAULT;
            imgPriceSortMark.setVisibility(View.INVISIBLE);
            imgSoldSortMark.setVisibility(View.INVISIBLE);
            httpGetProjectList(true);
        } else {
            T.showShort(event.errMsg);
        }

    }
}
