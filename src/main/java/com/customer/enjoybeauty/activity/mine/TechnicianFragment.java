/*
 * Shows the user's collected technicians in the auto-loading list of ListItemFragment, with
 * pull-to-refresh and paging by pageSize. Each request is a GetCollectArtificerListJob tagged with
 * EVENTTYPE, and onEventMainThread changes the list only for list events that carry that tag. A
 * successful CollectEvent of type 2 reloads the list from page 1, so collect changes show up in
 * it. Tapping a row or a technician's avatar opens that technician's detail page.
 */
package com.customer.enjoybeauty.activity.mine;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.events.GetCollectArtificerListEvent;
import com.customer.enjoybeauty.jobs.GetCollectArtificerListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:收藏的技师
 */
public class TechnicianFragment extends ListItemFragment<Artificer> {

    /**
     * Tag sent with each request and checked on each result event, so this fragment reacts only to
     * its own list results.
     */
    private static final String EVENTTYPE = "technician";
    private LinearLayout headerLL;

    private CommonAdapter<Artificer> mAdapter = null;
    private List<Artificer> dataList = new ArrayList<Artificer>();

    /**
     * 1-based number of the next page to request; set back to 1 by refresh and by collect changes,
     * and moved on after each success.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {

            @Override
            public void onLoadNext() {
                httpGetArtificerList();
            }

            @Override
            public void onRefresh() {
                // Page 1 makes the next result replace the rows instead of being appended.
                pageIndex = 1;
                httpGetArtificerList();
            }
        };
    }

    @Override
    public CommonAdapter<Artificer> initAdapter() {
        mAdapter = new CommonAdapter<Artificer>(getActivity(), dataList, R.layout.item_technician) {

            @Override
            public void convert(ViewHolder helper, final Artificer item) {
                helper.setText(R.id.tv_name, item.getArtificerName());
                helper.setText(R.id.tv_local, item.getShopName());

                TextView gradeTv = helper.getView(R.id.tv_grade);
                // A technician with no orders or a zero score gets the dark star, and anyone else
                // gets the light one; for example, 0 orders with a score of 4.5 still shows the
                // dark star.
                if (item.getOrderCount() == 0||item.getCommentScore()==0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_dark_star);
                    // 一定要设置边界，否则图片不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置图片在文本上
                    gradeTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_light_star);
                    // 一定要设置边界，否则图片不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 设置图片在文本上
                    gradeTv.setCompoundDrawables(drawable, null, null, null);
                }
                // The score text is set in both branches; String.valueOf prints the raw value,
                // such as 0 or 4.5.
                helper.setText(R.id.tv_grade, String.valueOf(item.getCommentScore()));
                helper.setText(R.id.tv_count, "接单" + item.getOrderCount() + "次");
                ImageView headerImg = helper.getView(R.id.img_header);
                ImageLoaderMgr.displayImage(headerImg, item.getHeadImageUrl());
                // A new listener is set every time a row is bound, so a reused row view always
                // opens the technician it shows at that moment.
                headerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.goArtificerDetailPage(getActivity(), item.getArtificerID());
                    }
                });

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
                Navigation.goArtificerDetailPage(getActivity(), dataList.get(position).getArtificerID());
            }
        };
    }


    @Override
    protected void initData() {


        headerLL = findView(R.id.header);
        headerLL.setVisibility(View.GONE);


        httpGetArtificerList();
    }


    private void httpGetArtificerList() {
        // EVENTTYPE goes with the job so that the matching event can be recognised in
        // onEventMainThread.
        JobManager.addJob(new GetCollectArtificerListJob(pageIndex, pageSize, EVENTTYPE));
    }

    public void onEventMainThread(GetCollectArtificerListEvent event) {
        stopLoading();
        // Only a successful event tagged with EVENTTYPE changes the list; only a failed one with
        // that tag is shown and frees the footer. Events of other tags belong to other lists.
        if (event.isSuccess && event.type.equals(EVENTTYPE)) {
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
        } else if (event.type.equals(EVENTTYPE)) {
            T.showLong(event.errMsg);
            getAutoList().setState(LoadingFooter.State.Idle);
        }
        // The spinner is stopped for every list event, whatever its tag.
        getSwipeLayout().setRefreshing(false);

    }

    public void onEventMainThread(CollectEvent event) {
        stopLoading();
        // type 2: a technician was collected or uncollected
        if (event.isSuccess && event.type == 2) {
            // Starting again at page 1 makes the reloaded list replace the old rows, so a
            // technician just collected or removed appears or disappears.
            pageIndex = 1;
            httpGetArtificerList();
        } else if (!event.isSuccess) {
            // Failures are shown for every collect type, while successes of other types are
            // ignored.
            T.showShort(event.errMsg);
        }

    }

}
