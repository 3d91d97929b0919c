/*
 * Lists the technicians of one store in a paged, auto-loading list with pull-to-refresh, and opens
 * a technician's detail page on tap. Refresh and load-next both call httpGetStoreTechnicianList,
 * which queues a job for the current pageIndex. onEventMainThread then appends the result,
 * advances the page and sets the loading footer's state.
 */
package com.customer.enjoybeauty.activity.hair.technician;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.events.GetStoreTechnicianListEvent;
import com.customer.enjoybeauty.jobs.GetStoreTechnicianListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

//技师列表
public class TechnicianListActivity extends ListItemActivity<Artificer> implements View.OnClickListener {
    /**
     * Intent extra holding the store ID as an int; if it is missing, storeID falls back to 0 and
     * that value is still requested.
     */
    public static final String EXTRA_ID = "storeId";

    private List<Artificer> dataList = new ArrayList<>();

    private int storeID;
    private CommonAdapter<Artificer> mAdapter = null;
    /**
     * Next page to request; reset to 1 on refresh and advanced after each successful response,
     * even an empty one.
     */
    private int pageIndex = 1;        //页码
    private int pageSize = 10;        //每页显示条数


    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {
            @Override
            public void onLoadNext() {
                httpGetStoreTechnicianList();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                httpGetStoreTechnicianList();
            }
        };
    }

    @Override
    public CommonAdapter<Artificer> initAdapter() {
        mAdapter = new CommonAdapter<Artificer>(this, dataList, R.layout.item_technician) {
            @Override
            public void convert(ViewHolder helper, Artificer item) {
                helper.setText(R.id.tv_name, item.getArtificerName());
                helper.setSmallImageByUrl(R.id.img_header, item.getHeadImageUrl());
                helper.setText(R.id.tv_local, item.getShopName());
                TextView gradeTv = helper.getView(R.id.tv_grade);
                // A technician with no orders or a zero score gets the dark star and everyone else
                // gets the light one; the score text is shown either way.
                if (item.getOrderCount() == 0 || item.getCommentScore() == 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_dark_star);
                    // setCompoundDrawables draws using the drawable's current bounds, so they are
                    // set to its minimum size first or the icon would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gradeTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_light_star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gradeTv.setCompoundDrawables(drawable, null, null, null);
                }
                helper.setText(R.id.tv_grade, String.valueOf(item.getCommentScore()));
                helper.setText(R.id.tv_count, item.getOrderCount() + "单");
                helper.setText(R.id.tv_content, item.getMemo());
            }
        };
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into dataList.
                Navigation.goArtificerDetailPage(TechnicianListActivity.this, dataList.get(position).getArtificerID());
            }
        };
    }

    @Override
    protected void initData() {
        setActionTitle("技师列表");
        storeID = getIntent().getIntExtra(EXTRA_ID, 0);
        httpGetStoreTechnicianList();
    }


    private void httpGetStoreTechnicianList() {
        JobManager.addJob(new GetStoreTechnicianListJob(storeID, pageIndex, pageSize));
    }

    /**
     * Handles every GetStoreTechnicianListEvent on the main thread; the swipe spinner is stopped
     * whether or not the request succeeded.
     */
    public void onEventMainThread(GetStoreTechnicianListEvent event) {
        stopLoading();
        if (event.isSuccess) {
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.dataList);
            mAdapter.notifyDataSetChanged();
            // Example: a refresh returning 10 rows clears the list, shows those 10, moves
            // pageIndex to 2 and leaves the footer Idle; a next page of 3 appends them and sets
            // TheEnd, as an empty page would, since 0 is below pageSize.
            pageIndex++;
            // A page shorter than pageSize marks the footer as the end.
            if (event.dataList.size() < pageSize) {
                getAutoList().setState(LoadingFooter.State.TheEnd);    //加载到最后了
            } else {
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        } else {
            T.showShort(event.errMsg);
            // The footer returns to Idle with pageIndex unchanged, so the next load-next retries
            // the same page.
            getAutoList().setState(LoadingFooter.State.Idle);
        }
        getSwipeLayout().setRefreshing(false);
    }
}
