/*
 * Shows one technician's service items in a paged RecyclerView with pull-to-refresh, and opens an
 * item's detail page on tap. initData takes the technician from the launching intent and asks for
 * page 1. httpGetListByArtificer queues a background job for the current pageIndex, and
 * onEventMainThread receives its result, appends the rows and advances pageIndex. Pull-to-refresh
 * resets pageIndex to 1 so the next result replaces the list. Scrolling to the last row requests
 * the following page until a short or empty page sets isFinish.
 */
package com.customer.enjoybeauty.activity.hair.technician;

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
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetListByArtificerEvent;
import com.customer.enjoybeauty.jobs.GetListByArtificerJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.EmRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//技师服务项目列表
public class TechnicianItemListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a Parcelable Artificer; initData reads it
     * without a null check.
     */
    public static final String ARTIFICER = "artificer";

    private Artificer artificer;

    private BaseRecyclerViewAdapter<ServiceItem> mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recyclerView;

    /**
     * Rows shown by the adapter; the event handler clears and appends to this same list in place,
     * then calls notifyDataSetChanged.
     */
    private List<ServiceItem> dataList = new ArrayList<ServiceItem>();

    /**
     * Becomes true once a page comes back shorter than pageSize or empty, and blocks scroll
     * loading until a later full page sets it back to false.
     */
    private boolean isFinish = false;
    /**
     * Next page to request, starting at 1; it rises by one after each non-empty successful page,
     * while a failure leaves it so the same page is requested again.
     */
    private int pageIndex = 1;        //页码
    private int pageSize = 10;        //每页显示条数
    private int lastVisibleItem;

    @Override
    protected int initLayout() {
        return R.layout.activity_technician_item;
    }

    @Override
    protected void initView() {
        setActionTitle("技师项目");
        setOnClick(R.id.btn_back);

        recyclerView = findView(R.id.hair_item_recycler_view);
        mSwipeRefresh = findView(R.id.swipe_refresh);
        EnjoyUtils.initRecylerView(this, mSwipeRefresh, recyclerView, new EmRefreshListener() {
            @Override
            public void onScrollStateChange(RecyclerView recyclerView, int newState) {
                // Load the next page only when scrolling has stopped, the last row is visible, the
                // previous page was full (isFinish false) and no page is on its way (spinner).
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount() && !isFinish && !mSwipeRefresh.isRefreshing()) {
                    // Showing the spinner before the request also serves as the in-flight guard
                    // tested above, so repeated idle events don't queue the same page twice.
                    mSwipeRefresh.setRefreshing(true);
                    httpGetListByArtificer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast assumes a LinearLayoutManager or a subclass; any other layout manager
                // throws ClassCastException here.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onRefresh() {
                // Only pageIndex is reset here; isFinish keeps its value until the response sets
                // it from the size of the new page.
                pageIndex = 1;
                httpGetListByArtificer();
            }
        });
        mAdapter = new BaseRecyclerViewAdapter<ServiceItem>(this, dataList, R.layout.hair_service_items_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder vh, ServiceItem item) {
                ImageView imageView = vh.getView(R.id.img);
                EnjoyBeautyApplication.displayProjectImg(imageView, item.getImageUrl());
                vh.setText(R.id.desc, item.getServiceItemName());
                vh.setText(R.id.price, "￥"+(int)item.getPrice());
                vh.setText(R.id.number, item.getConsumeTotal() + "人做过");
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<ServiceItem>() {
            @Override
            public void onClick(View view, ServiceItem item) {
                Navigation.goProjectDetailPage(TechnicianItemListActivity.this, item.getServiceItemID());
            }
        });
    }

    @Override
    protected void initData() {
        // getParcelable returns null for a missing key, and the first request would then fail on
        // artificer, so callers must supply the ARTIFICER extra.
        artificer = getIntent().getExtras().getParcelable(ARTIFICER);

        // The indicator started here is closed by stopLoading at the top of the event handler, on
        // success and on failure alike.
        startLoading(null);
        httpGetListByArtificer();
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
     * Reads the user and city from DataCenter on every call, so both must already be set; the
     * job's result arrives later as a GetListByArtificerEvent.
     */
    private void httpGetListByArtificer() {
        User user = DataCenter.getInstance().getUser();
        City city = DataCenter.getInstance().getCity();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Token", user.getToken());
        params.put("UserID", user.getUserID());
        params.put("CityID", city.getCityID());
        params.put("ArtificerID", artificer.getArtificerID());
        params.put("SortFlag", 0);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        JobManager.addJob(new GetListByArtificerJob(params));
    }

    /**
     * A failure only shows the error message and keeps the rows and pageIndex; afterwards the
     * empty-list background is still chosen from the current row count.
     */
    public void onEventMainThread(GetListByArtificerEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // An empty page returns here, so the list, pageIndex and the empty background stay as
            // they were; the spinner stops and, as after any short page, scroll loading ends.
            if (event.dataList.isEmpty()) {
                mSwipeRefresh.setRefreshing(false);
                isFinish = true;
                return;
            }
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.dataList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;
            // With pageSize 10, a full page of 10 keeps isFinish false and lets scrolling request
            // the next page; a page of 4 sets isFinish and stops scroll loads until a refresh
            // brings a full page.
            if (event.dataList.size() < pageSize) {
                isFinish = true;
            } else {
                isFinish = false;
            }
        } else {
            T.showShort(event.errMsg);
        }
        mSwipeRefresh.setRefreshing(false);
        if (dataList.size() == 0) {
            recyclerView.setBackgroundResource(R.mipmap.empty_back);
        } else {
            recyclerView.setBackgroundResource(0);
        }
    }
}
