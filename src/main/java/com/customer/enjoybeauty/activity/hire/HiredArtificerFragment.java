/*
 * Shows the user's collection of technicians as a paged list, and switches to a
 * recommended-technician list when the first collection page comes back empty. The isCollected
 * flag decides which job httpGetHiredArtificer queues: either the paged collection job tagged with
 * EVNETTYPE or a single recommendation request for the current city. Each result arrives in its
 * own onEventMainThread handler. A successful CollectEvent of type 2 switches back to the
 * collection and reloads it from page 1.
 */
package com.customer.enjoybeauty.activity.hire;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.events.GetCollectArtificerListEvent;
import com.customer.enjoybeauty.events.GetRecommendListEvent;
import com.customer.enjoybeauty.jobs.GetCollectArtificerListJob;
import com.customer.enjoybeauty.jobs.GetRecommendListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 御用技师列表（无收藏技师时显示推荐技师）
 */
public class HiredArtificerFragment extends ListItemFragment<Artificer> {
    /**
     * Tag sent with the collection request; collection-list events carrying another tag are
     * ignored by this fragment.
     */
    private static final String EVNETTYPE = "hired";
    private static final String TITLE = "御用技师";

    private List<Artificer> dataList = new ArrayList<>();
    private CommonAdapter<Artificer> mAdapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True while the collection is shown; it becomes false after an empty first collection page
     * and stays so until a CollectEvent of type 2 sets it back.
     */
    private boolean isCollected = true;

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {
            @Override
            public void onLoadNext() {
                httpGetHiredArtificer();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                httpGetHiredArtificer();
            }
        };
    }

    @Override
    public CommonAdapter<Artificer> initAdapter() {
        mAdapter = new CommonAdapter<Artificer>(getActivity(), dataList, R.layout.layout_item_hired) {
            @Override
            public void convert(ViewHolder helper, Artificer item) {
                ImageView imgHeader = helper.getView(R.id.img_header);
                // The image loader is only called when the head image URL is non-empty.
                if (!TextUtils.isEmpty(item.getHeadImageUrl())) {
                    ImageLoaderMgr.displayImage(imgHeader, item.getHeadImageUrl());
                }
                helper.setText(R.id.tv_count, item.getOrderCount() + "次");
                helper.setText(R.id.tv_shop, item.getShopName());
                helper.setText(R.id.tv_name, item.getArtificerName());
                helper.setText(R.id.tv_grade, String.valueOf(item.getCommentScore()));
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
                Navigation.goArtificerDetailPage(getActivity(), dataList.get(position).getArtificerID());
            }
        };
    }

    /**
     * Refresh, load-next and initData all come through here, so in recommendation mode each of
     * them requests the same top list again rather than a next page.
     */
    private void httpGetHiredArtificer() {
        if (isCollected) {
            JobManager.addJob(new GetCollectArtificerListJob(pageIndex, pageSize, EVNETTYPE));
        } else {
            User user = DataCenter.getInstance().getUser();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("IndustryType", 1);
            City city = DataCenter.getInstance().getCity();
            params.put("CityID", city.getCityID());
            params.put("DistrictID", city.getDistrictID());
            // Top 10 fixes the recommendation count; because pageSize is also 10, a full set of 10
            // leaves the footer Idle instead of TheEnd.
            params.put("Top", 10);
            JobManager.addJob(new GetRecommendListJob(params));
        }
    }

    @Override
    protected void initData() {
        setActionTitle(TITLE);
        httpGetHiredArtificer();
    }

    /**
     * stopLoading runs before the tag check, so it also fires for collection events that carry
     * another tag.
     */
    public void onEventMainThread(GetCollectArtificerListEvent event) {
        stopLoading();
        if (event.type.equals(EVNETTYPE)) {
            if (event.isSuccess) {
                // An empty first page turns on recommendation mode and requests it at once; the
                // rows stay as they are and the spinner keeps running until the recommendation
                // result replaces them.
                if (pageIndex == 1 && event.dataList.size() == 0) {
                    isCollected = false;
                    httpGetHiredArtificer();
                } else {
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(event.dataList);
                    mAdapter.notifyDataSetChanged();
                    pageIndex++;
                    getSwipeLayout().setRefreshing(false);
                    if (event.dataList.size() < pageSize) {
                        getAutoList().setState(LoadingFooter.State.TheEnd);    //加载到最后了
                    } else {
                        getAutoList().setState(LoadingFooter.State.Idle);
                    }
                }
            } else {
                T.showShort(event.errMsg);
                getSwipeLayout().setRefreshing(false);
                // A failure keeps the rows and pageIndex, so the next load-next asks for the same
                // collection page again.
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        }
    }

    public void onEventMainThread(GetRecommendListEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // Recommendations are not paged, so each result replaces every row; pageIndex still
            // rises, but only the collection request reads it, and CollectEvent resets it to 1
            // before that request runs again.
            dataList.clear();
            dataList.addAll(event.artificerList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;
            if (event.artificerList.size() < pageSize) {
                getAutoList().setState(LoadingFooter.State.TheEnd);    //加载到最后了
            } else {
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        } else {
            T.showShort(event.errMsg);
        }
        getSwipeLayout().setRefreshing(false);
    }

    public void onEventMainThread(CollectEvent event) {
        stopLoading();
        // Only a successful event of type 2 reloads the list; other successful types are ignored,
        // and any failure shows its message.
        if (event.isSuccess && event.type == 2) {
            isCollected = true;
            pageIndex = 1;
            httpGetHiredArtificer();
        } else if (!event.isSuccess) {
            T.showShort(event.errMsg);
        }
    }
}
