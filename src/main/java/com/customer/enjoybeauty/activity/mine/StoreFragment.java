/*
 * Shows the user's collected shops in the auto-loading list of ListItemFragment, loading pageSize
 * rows at a time. initZmListener, initAdapter and initItemClickListener supply the paging
 * callbacks, the row binding and the tap handling. onLoadNext asks for the next page, and
 * onRefresh starts again from page 1. Each request is a GetCollectShopListJob. onEventMainThread
 * merges its event into dataList, moves pageIndex on, and sets the footer state that decides
 * whether more pages may load. Tapping a row opens that shop's detail page.
 */
package com.customer.enjoybeauty.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.ShopItem;
import com.customer.enjoybeauty.events.GetCollectShopListEvent;
import com.customer.enjoybeauty.jobs.GetCollectShopListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.utils.WindowManagerUtils;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:收藏的店铺
 */
public class StoreFragment extends ListItemFragment<ShopItem> {

    private LinearLayout headerLL;

    private CommonAdapter<ShopItem> mAdapter = null;
    private List<ShopItem> dataList = new ArrayList<ShopItem>();

    /**
     * 1-based number of the next page to request; refresh sets it back to 1 and each success moves
     * it on by one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {

            @Override
            public void onLoadNext() {
                // Uses pageIndex as it stands, which is already past the last page loaded.
                httpGetCollectShopList();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                httpGetCollectShopList();
            }
        };
    }

    @Override
    public CommonAdapter<ShopItem> initAdapter() {
        mAdapter = new CommonAdapter<ShopItem>(getActivity(), dataList, R.layout.item_store) {

            @Override
            public void convert(ViewHolder helper, ShopItem item) {
                ImageView imageView = helper.getView(R.id.image_view);
                // Each image is made half as tall as the window is wide; a window 1080 px wide
                // gives rows 540 px tall.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = WindowManagerUtils.getWindowWidth(getActivity()) / 2;
                imageView.setLayoutParams(lp);
                ImageLoaderMgr.displayImage(imageView, item.getImageUrl());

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
                Navigation.goShopDetailPage(getActivity(), dataList.get(position).getShopID());
            }
        };
    }


    @Override
    protected void initData() {
        headerLL = findView(R.id.header);
        // The header view is hidden because this list of shops does not use it.
        headerLL.setVisibility(View.GONE);

        httpGetCollectShopList();
    }


    private void httpGetCollectShopList() {
        JobManager.addJob(new GetCollectShopListJob(pageIndex, pageSize));
    }

    public void onEventMainThread(GetCollectShopListEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // Page 1 results replace the list, and later pages are appended to it.
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.dataList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;

            // Fewer than pageSize rows sets the footer to TheEnd, which stops load-next.
            if (event.dataList.size() < pageSize) {
                getAutoList().setState(LoadingFooter.State.TheEnd);
            } else {
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        } else {
            T.showLong(event.errMsg);
            // On failure the footer goes back to Idle so load-next can try again; pageIndex has
            // not changed, so the same page is requested again.
            getAutoList().setState(LoadingFooter.State.Idle);
        }
        // The refresh spinner stops whatever the outcome.
        getSwipeLayout().setRefreshing(false);

    }


}
