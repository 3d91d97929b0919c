/*
 * Lists one store's service items page by page in a RecyclerView inside a SwipeRefreshLayout,
 * using the store id, city id and industry type from the intent. initData queues a
 * service-category job and the first project-list job; the GetStoreProjectListEvent handler fills
 * dataList, advances pageIndex and sets isFinish. Scrolling to the last row loads the next page
 * unless isFinish is set or a refresh is already showing, and pull-to-refresh resets pageIndex to
 * 1. Tapping an item opens its project detail page.
 */
package com.customer.enjoybeauty.activity.hair.store;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.BaseRecyclerViewAdapter;
import com.customer.enjoybeauty.adapter.OnItemClickListener;
import com.customer.enjoybeauty.adapter.RecyclerViewHolder;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetStoreProjectListEvent;
import com.customer.enjoybeauty.jobs.GetServiceCategoryListJob;
import com.customer.enjoybeauty.jobs.GetStoreProjectListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.EmRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店项目列表
 */
public class HairStoreProjectActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TITLE = "门店项目";
    public static final String EXTRA_ID = "storeId";
    // 城市ID
    public static final String EXTRA_CITY_ID = "cityId";
    // 行业ID
    public static final String EXTRA_INDUSTRY_TYPE = "industry";
    private ImageView sortImg;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter<ServiceItem> mAdapter = null;
    private List<ServiceItem> dataList = new ArrayList<ServiceItem>();
    /**
     * Also the last-page threshold: a response shorter than this sets isFinish.
     */
    private int pageSize = 10;
    /**
     * Holds the next page to request: it starts at 1, rises after each successful load and is
     * reset to 1 by pull-to-refresh.
     */
    private int pageIndex = 1;
    private boolean isRefresh = false;
    private int storeId;
    private int cityID;

    // 最后显示的item
    private int lastVisibleItem;

    /**
     * 所选项目ID（0 默认)
     */
    private int serviceCategoryID = 0;

    // 行业类型
    private int industryType = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_store_project;
    }

    @Override
    protected void initView() {
        // 绑定点击事件
        setOnClick(new int[] { R.id.btn_back, R.id.img_share });

        initSwipeRecyclerView();
        initRecyclerView();
    }

    // 是否已加载完全部数据
    private boolean isFinish = false;

    /**
     * 初始化SwipeRecyclerView
     */
    private void initSwipeRecyclerView() {
        mSwipeRefresh = findView(R.id.swipe_refresh);
        recyclerView = findView(R.id.recycler_view);

        // The listener passed here supplies both the load-more scroll handling and
        // pull-to-refresh.
        EnjoyUtils.initRecylerView(this, mSwipeRefresh, recyclerView,
                new EmRefreshListener() {
                    @Override
                    public void onScrollStateChange(RecyclerView recyclerView,
                            int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Bottom check: with 10 items the last visible position must be 9, and
                            // the load starts only once scrolling has stopped there.
                            if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                                // isRefreshing acts as the in-flight guard, so a second load is
                                // not queued while one is showing; setting it true before the
                                // request shows the spinner for this load.
                                if (!isFinish && !mSwipeRefresh.isRefreshing()) {
                                    mSwipeRefresh.setRefreshing(true);
                                    httpGetStoreProjectList();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                            int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The cast requires the RecyclerView to use a LinearLayoutManager or a
                        // subclass, otherwise a ClassCastException is thrown on scroll.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                                .getLayoutManager();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                    }

                    @Override
                    public void onRefresh() {
                        // Reset to page 1 so the event handler replaces dataList with the result.
                        pageIndex = 1;
                        httpGetStoreProjectList();
                    }
                });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mAdapter = new BaseRecyclerViewAdapter<ServiceItem>(this, dataList,
                R.layout.hair_service_items_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder vh,
                    ServiceItem model) {
                // 首张图
                ImageView img = vh.getView(R.id.img);
                // Price and consumption total are shown as their plain String.valueOf text,
                // without formatting.
                EnjoyBeautyApplication.displayProjectImg(img,
                        model.getImageUrl());
                // 细节描述
                vh.setText(R.id.desc, model.getServiceItemName());
                // 商品价格
                vh.setText(R.id.price, String.valueOf(model.getPrice()));
                // 消费量
                vh.setText(R.id.number, String.valueOf(model.getConsumeTotal()));
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<ServiceItem>() {
            @Override
            public void onClick(View view, ServiceItem model) {
                // Opens the project detail for the tapped item's ServiceItemID.
                Navigation.goProjectDetailPage(HairStoreProjectActivity.this,model.getServiceItemID());
            }
        });

    }

    @Override
    protected void initData() {
        setActionTitle(TITLE);
        // 获取门店id
        storeId = getIntent().getIntExtra(EXTRA_ID, 0);
        cityID = getIntent().getIntExtra(EXTRA_CITY_ID, 0);
        // All three extras default to 0 when missing, which also overrides industryType's initial
        // 1.
        industryType = getIntent().getIntExtra(EXTRA_INDUSTRY_TYPE, 0);

        // 获取服务类型
        httpGetServiceCategoryList();

        // startLoading runs in the category request, and stopLoading runs in the project-list
        // handler.
        httpGetStoreProjectList();
    }

    /**
     * 获取服务类型
     */
    private void httpGetServiceCategoryList() {
        startLoading(null);
        GetServiceCategoryListJob job = new GetServiceCategoryListJob(
                industryType);
        JobManager.addJob(job);
    }

    /**
     * 获取项目列表
     */
    private void httpGetStoreProjectList() {
        // Without a stored user, UserID 0 and an empty token are sent, so the request is still
        // queued when no one is logged in.
        long uid = 0;
        String token = "";
        User user = DataCenter.getInstance().getUser();
        if (user != null) {
            uid = user.getUserID();
            token = user.getToken();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", uid);
        params.put("Token", token);
        // 城市ID
        params.put("CityID", cityID);
        params.put("ShopID", storeId);
        // 排序方式（0 默认）
        params.put("SortFlag", 0);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // CategoryID sends serviceCategoryID, 0 unless changed; PageIndex is the page to fetch.
        params.put("CategoryID", serviceCategoryID);
        GetStoreProjectListJob job = new GetStoreProjectListJob(params);
        JobManager.addJob(job);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 门店项目列表
     * 
     * @param event
     */
    public void onEventMainThread(GetStoreProjectListEvent event) {
        stopLoading();

        if (event.isSuccess) {
            // Page 1 replaces the list; later pages append to it.
            if (isRefresh || pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.datalist);

            mAdapter.notifyDataSetChanged();
            // Advanced only on success, so after page 1 loads, the next scroll-load asks for page
            // 2, and a failed load requests the same page again.
            pageIndex++;

            // E.g. 10 rows keeps loading enabled, while 4 rows sets isFinish and blocks further
            // scroll-loads until a refresh returns a full page.
            if (event.datalist.size() < pageSize) {
                isFinish = true;
            } else {
                isFinish = false;
            }

        } else {
            T.showShort(event.errMsg);
        }
        // Runs on both success and failure, releasing the isRefreshing guard that is checked
        // before a scroll-load.
        mSwipeRefresh.setRefreshing(false);

        // An empty list shows the empty_back image as the list background; resource 0 clears it
        // again.
        if (dataList.size() == 0) {
            recyclerView.setBackgroundResource(R.mipmap.empty_back);
        } else {
            recyclerView.setBackgroundResource(0);
        }
    }
}
