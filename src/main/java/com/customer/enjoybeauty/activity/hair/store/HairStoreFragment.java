/*
 * Shows a paged list of stores for one industry, taken from the fragment's industryID argument.
 * requestStoreList builds the query from the current user, selected city, stored location and
 * pageIndex, then queues a GetStoreListJob; the GetStoreListEvent handler replaces the list on
 * page 1 and appends on later pages. The refresh listener resets pageIndex to 1 and the load-next
 * listener advances it before each request, so pageIndex always names the page last requested.
 */
package com.customer.enjoybeauty.activity.hair.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.ShopItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetStoreListEvent;
import com.customer.enjoybeauty.jobs.GetStoreListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.WindowManagerUtils;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HairStoreFragment extends ListItemFragment<ShopItem> {

    /**
     * Built over dataList in initAdapter; the event handler calls notifyDataSetChanged on it after
     * changing dataList.
     */
    private CommonAdapter<ShopItem> mAdapter = null;

    private List<ShopItem> dataList = new ArrayList<ShopItem>();

    private int pageIndex = 1;
    /**
     * Also the full-page threshold: a page shorter than this marks the end of the list.
     */
    private int pageSize = 10;

    private int industryID;

    private LinearLayout headerLL;

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {

            @Override
            public void onLoadNext() {
                // Advanced before requesting so the query asks for the following page, e.g. 1
                // becomes 2.
                pageIndex++;
                requestStoreList();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestStoreList();
            }
        };
    }

    @Override
    public CommonAdapter<ShopItem> initAdapter() {
        mAdapter = new CommonAdapter<ShopItem>(getActivity(), dataList,
                R.layout.item_store) {

            @Override
            public void convert(ViewHolder helper, ShopItem item) {
                ImageView storeImg = helper.getView(R.id.image_view);
                ViewGroup.LayoutParams params = storeImg.getLayoutParams();
                // Each row image is half the window width tall, e.g. 540 px on a 1080 px wide
                // screen.
                params.height = WindowManagerUtils.getWindowWidth(getActivity()) / 2;
                storeImg.setLayoutParams(params);

                ImageLoaderMgr.displayImage(storeImg, item.getImageUrl());

                helper.setText(R.id.tv_place, item.getShopName());
            }

        };
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the detail page with the ShopID read from dataList at the tapped row's
                // position.
                Navigation.goShopDetailPage(getActivity(), dataList.get(position).getShopID());
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();

        headerLL = findView(R.id.header);
        // The header container of the shared list layout is hidden for this list.
        headerLL.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Requires the fragment to be created with an arguments bundle; a missing industryID key
        // reads as 0.
        industryID = getArguments().getInt("industryID");

        requestStoreList();
    }

    /**
     * 获取门店列表
     */
    private void requestStoreList() {
        // The user is read without a null check, so a user and a city must already be stored in
        // DataCenter before the list loads.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("IndustryType", industryID);
        // 城市ID
        params.put("CityID", DataCenter.getInstance().getCity().getCityID());
        // DistrictID is sent as 0 on every request; PageIndex and PageSize come from the paging
        // fields.
        params.put("DistrictID", 0);
        params.put("LNG", EnjoyBeautyApplication.longitude);
        params.put("LAT", EnjoyBeautyApplication.latitude);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        GetStoreListJob job = new GetStoreListJob(params);
        JobManager.addJob(job);
    }

    /**
     * 获取门店列表
     * 
     * @param event
     */
    public void onEventMainThread(GetStoreListEvent event) {
        if (event.isSuccess) {
            // Page 1 replaces the list, so a pull-to-refresh drops the old rows instead of
            // duplicating them.
            if (pageIndex == 1) {
                dataList.clear();
            }

            dataList.addAll(event.storeList);
            mAdapter.notifyDataSetChanged();

            // Fewer rows than pageSize means no further page: e.g. 7 of 10 sets TheEnd, while
            // exactly 10 leaves the footer Idle for another load.
            if (event.storeList.size() < pageSize) {
                getAutoList().setState(LoadingFooter.State.TheEnd);
            } else {
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        } else {
            // On failure the footer returns to Idle, so loading can be tried again.
            getAutoList().setState(LoadingFooter.State.Idle);
        }

        // Stops the spinner on the layout that fits the current content: the non-empty one when
        // rows exist, the empty one otherwise.
        if (dataList.size() > 0) {
            getNotEmptySwipelayout().setRefreshing(false);
        } else {
            getEmptySwipelayout().setRefreshing(false);
        }
    }
}
