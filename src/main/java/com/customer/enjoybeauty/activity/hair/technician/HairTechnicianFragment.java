/*
 * Shows a paged, sortable list of technicians for one industry, fetched by a background job and
 * filled in when the matching event arrives on the main thread. Each request is built by
 * httpTechnicianList from the current user, city, industryID, sortFlag, pageIndex and pageSize.
 * Refresh and sort clicks reset pageIndex to 1, while load-next increments it before asking. The
 * result handler clears dataList only when pageIndex is 1, appends the page, and marks the footer
 * as the end when a page comes back shorter than pageSize. dataList is shared by the adapter and
 * the item click listener, so a clicked position indexes straight into it.
 */
package com.customer.enjoybeauty.activity.hair.technician;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetTechnicianListEvent;
import com.customer.enjoybeauty.jobs.GetTechnicianListJob;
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
 * 美发的技师列表
 */
public class HairTechnicianFragment extends ListItemFragment<Artificer> implements View.OnClickListener{

    private CommonAdapter<Artificer> mAdapter = null;
    /**
     * Backing list of the adapter; it is changed in place and followed by notifyDataSetChanged, so
     * the adapter never holds a separate copy.
     */
    private List<Artificer> dataList = new ArrayList<>();
    /**
     * One-based page number; a value of 1 tells the result handler to replace the list instead of
     * appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Sent as SortFlag with every request and changed only by the sort controls in onClick.
     */
    private int sortFlag = 0;//0是默认，1是星级降序，2是星级升序，3订单降序，4订单升序
    /**
     * True means the next tap on that control sorts descending; each tap flips it, so taps
     * alternate descending, ascending. The two toggles are independent, so switching to the other
     * control and back resumes where the first one left off.
     */
    private boolean isStar = true;
    private boolean isOrder = true;
    private LinearLayout headerLL;
    private LinearLayout sortLL;
    private ImageView imgStarMark;
    private ImageView imgCountMark;
    private int industryID;//行业类别

    private static final int SORT_DEFAULT = 0;
    private static final int SORT_STAR_DESCEND = 1;//星级降序
    private static final int SORT_STAR_ASCEND = 2;//星级升序
    private static final int SORT_ORDER_DESCEND = 3;//订单降序
    private static final int SORT_ORDER_ASCEND = 4;//订单升序

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the result handler clear the old rows before adding
                // the fresh first page.
                pageIndex = 1;
                httpTechnicianList();
            }

            @Override
            public void onLoadNext() {
                // Incremented before the request, so the handler sees the page it asked for.
                pageIndex++;
                httpTechnicianList();
            }
        };
    }

    @Override
    public CommonAdapter<Artificer> initAdapter() {
        mAdapter = new CommonAdapter<Artificer>(getActivity(),dataList,R.layout.item_technician) {
            @Override
            public void convert(ViewHolder helper, Artificer item) {
                if (!TextUtils.isEmpty(item.getHeadImageUrl())) {
                    ImageView imgHeader = helper.getView(R.id.img_header);
                    ImageLoaderMgr.displayImage(imgHeader,item.getHeadImageUrl());
                }
                helper.setText(R.id.tv_name,item.getArtificerName());
                helper.setText(R.id.tv_local,item.getShopName());
                TextView gradeTv = helper.getView(R.id.tv_grade);
                // The light star needs both a non-zero order count and a non-zero score; for
                // example a score of 4.5 with 0 orders still shows the dark star.
                if (item.getOrderCount()!=0&&item.getCommentScore()!=0){
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_light_star);
                    // Bounds must be set explicitly because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, draws with whatever bounds the drawable has.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gradeTv.setCompoundDrawables(drawable,null,null,null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.small_dark_star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    gradeTv.setCompoundDrawables(drawable,null,null,null);
                }
                helper.setText(R.id.tv_grade,String.valueOf(item.getCommentScore()));
                helper.setText(R.id.tv_count,"接单" + item.getOrderCount() + "次");
                helper.setText(R.id.tv_content,item.getMemo());
            }
        };
        return  mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into dataList.
                Navigation.goArtificerDetailPage(getActivity(),dataList.get(position).getArtificerID());
            }
        };
    }

    @Override
    protected void initData() {
        // Registers this fragment as the click listener for the three sort controls.
        setOnClick(new int[]{R.id.tv_sort,R.id.ll_star_level,R.id.ll_order_count});
        headerLL = findView(R.id.header);
        headerLL.setVisibility(View.GONE);
        sortLL = findView(R.id.ll_sort);
        sortLL.setVisibility(View.VISIBLE);
        imgStarMark = findView(R.id.img_start_mark);
        imgCountMark = findView(R.id.img_count_mark);

        // Expects an int "industryID" argument; a Bundle returns 0 for a missing int key.
        industryID = getArguments().getInt("industryID");
        // First load: page 1 with the default sort.
        httpTechnicianList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sort:
                imgStarMark.setVisibility(View.INVISIBLE);
                imgCountMark.setVisibility(View.INVISIBLE);
                // Default order hides both arrow markers and leaves both toggles as they were.
                sortFlag = SORT_DEFAULT;
                pageIndex = 1;
                httpTechnicianList();
                break;
            case R.id.ll_star_level:
                imgCountMark.setVisibility(View.INVISIBLE);
                imgStarMark.setVisibility(View.VISIBLE);
                // Example: first star tap sorts descending with a down arrow and sets isStar
                // false; the second tap sorts ascending with an up arrow.
                if (isStar){
                    isStar=false;
                    sortFlag = SORT_STAR_DESCEND;
                    imgStarMark.setImageResource(R.mipmap.ic_black_triangle_down);
                    pageIndex = 1;
                    httpTechnicianList();
                }else {
                    isStar=true;
                    sortFlag = SORT_STAR_ASCEND;
                    imgStarMark.setImageResource(R.mipmap.ic_black_triangle_up);
                    pageIndex = 1;
                    httpTechnicianList();
                }
                break;
            case R.id.ll_order_count:
                imgStarMark.setVisibility(View.INVISIBLE);
                imgCountMark.setVisibility(View.VISIBLE);
                if (isOrder){
                    isOrder=false;
                    sortFlag = SORT_ORDER_DESCEND;
                    imgCountMark.setImageResource(R.mipmap.ic_black_triangle_down);
                    pageIndex = 1;
                    httpTechnicianList();
                }else {
                    isOrder=true;
                    sortFlag = SORT_ORDER_ASCEND;
                    imgCountMark.setImageResource(R.mipmap.ic_black_triangle_up);
                    pageIndex = 1;
                    httpTechnicianList();
                }
                break;
        }
    }

    /**
     * The user and city in DataCenter are read without checks, so both must be set before any
     * load.
     */
    private void httpTechnicianList() {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID",user.getUserID());
        params.put("Token",user.getToken());
        params.put("IndustryType",industryID);
        params.put("CityID",DataCenter.getInstance().getCity().getCityID());
        params.put("SortFlag",sortFlag);
        params.put("PageIndex",pageIndex);
        params.put("PageSize",pageSize);
        JobManager.addJob(new GetTechnicianListJob(params));
    }

    /**
     * Handles each technician-list result on the main thread, for both refresh and load-next.
     */
    public void onEventMainThread(GetTechnicianListEvent event){
        if (event.isSuccess){
            // Only the first page replaces the rows; later pages append.
            if (pageIndex==1) dataList.clear();
            dataList.addAll(event.artificerList);
            mAdapter.notifyDataSetChanged();
            // A short page ends paging: with pageSize 10, a page of 7 sets TheEnd and no further
            // load-next follows; exactly 10 keeps it Idle.
            if (event.artificerList.size()<pageSize){
                getAutoList().setState(LoadingFooter.State.TheEnd);
            }else {
                getAutoList().setState(LoadingFooter.State.Idle);
            }
        }else {
            T.showShort(event.errMsg);
            getAutoList().setState(LoadingFooter.State.Idle);
            // The page that failed is asked for again by the next load.
            if (pageIndex > 1) pageIndex--;
        }
        // Stops the pull-to-refresh spinner after success and failure alike.
        getSwipeLayout().setRefreshing(false);
    }
}
