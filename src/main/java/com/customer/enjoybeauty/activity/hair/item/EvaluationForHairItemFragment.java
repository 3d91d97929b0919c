/*
 * Lists the reviews of one star level for a service item or an artificer, page by page, inside one
 * tab of the review screen. initData reads the star level, target id, city id and type from the
 * arguments and requests page 1. Refresh and load-more from the list send the same request. Each
 * reply arrives as a GetCommentListEvent, which only the fragment with the matching star level
 * applies, advancing or resetting its page counter and footer state.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.OrderComment;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetCommentListEvent;
import com.customer.enjoybeauty.jobs.GetCommentListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationForHairItemFragment extends ListItemFragment<OrderComment> {
    public static final String INDEX = "index";
    public static final String TARGET_ID = "shopID";
    public static final String CITY_ID = "cityID";
    public static final String TYPE = "type";
    /**
     * Star level 1 to 5 from the arguments. It also tags requests and replies, so tabs sharing one
     * event type can tell their own results apart.
     */
    private int index = 0;
    private long targetId;
    private int cityId;

    private CommonAdapter<OrderComment> mAdapter = null;
    /**
     * Backing list shared with mAdapter; replies append to it, and a reply for page 1 clears it
     * first.
     */
    private List<OrderComment> dataList = new ArrayList<OrderComment>();
    /**
     * Next page to request, starting at 1. It is incremented after each successful page and reset
     * to 1 on refresh or when a short page ends the list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    //type为0时为手艺，为1时为技师
    private int type;
    private String requestType;

    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {
            @Override
            public void onLoadNext() {
                httpGetCommentList();
            }

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so the reply clears the current list before
                // adding.
                pageIndex = 1;
                httpGetCommentList();
            }
        };
    }

    @Override
    public CommonAdapter<OrderComment> initAdapter() {
        mAdapter = new CommonAdapter<OrderComment>(getActivity(), dataList, R.layout.evaluation_item) {
            @Override
            public void convert(ViewHolder helper, OrderComment item) {
                ImageView headerImg = helper.getView(R.id.img_header);
                if (!TextUtils.isEmpty(item.getUserHeadImageUrl())) {
                    ImageLoaderMgr.displayImage(headerImg, item.getUserHeadImageUrl());
                }
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_item_name, item.getServiceItemName());
                helper.setText(R.id.tv_date, item.getCommentTime());
                helper.setText(R.id.tv_content, item.getCommentContent());
                LinearLayout imgLL = helper.getView(R.id.ll_image);
                boolean img1Empty = TextUtils.isEmpty(item.getCommentImageUrl1());
                boolean img2Empty = TextUtils.isEmpty(item.getCommentImageUrl2());
                boolean img3Empty = TextUtils.isEmpty(item.getCommentImageUrl3());
                // The image row is hidden entirely only when all three image URLs are empty;
                // otherwise each slot is shown or blanked on its own.
                if (img1Empty && img2Empty && img3Empty) {
                    imgLL.setVisibility(View.GONE);
                } else {
                    imgLL.setVisibility(View.VISIBLE);
                }
                ImageView leftImg = helper.getView(R.id.left_img);
                setCommentImage(leftImg, item.getCommentImageUrl1());
                ImageView middleImg = helper.getView(R.id.middle_img);
                setCommentImage(middleImg, item.getCommentImageUrl2());
                ImageView rightImg = helper.getView(R.id.right_img);
                setCommentImage(rightImg, item.getCommentImageUrl3());
                int score = item.getCommentScore();
                // The integer score is passed as text in float form, so a score of 4 is set as
                // "4.0".
                helper.setText(R.id.rating_bar, String.valueOf((float) score));
            }
        };
        return mAdapter;
    }

    private void setCommentImage(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderMgr.displayImage(imageView, imageUrl);
        } else {
            // INVISIBLE keeps the slot's space, so the remaining images stay in their positions.
            imageView.setVisibility(View.INVISIBLE);
        }
        // Tapping opens the image viewer with a one-element list holding this URL, starting at
        // position 0.
        final ArrayList<String> imgList = new ArrayList<String>();
        imgList.add(imageUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.goImageWatcher(getActivity(), imgList, 0);
            }
        });
    }


    @Override
    public AdapterView.OnItemClickListener initItemClickListener() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_evaluation_for_hair_item;
    }

    @Override
    protected void initData() {
        Bundle arg = getArguments();
        index = arg.getInt(INDEX);
        targetId = arg.getLong(TARGET_ID);
        cityId = arg.getInt(CITY_ID);
        type = arg.getInt(TYPE);
        pageIndex = 1;
        startLoading(null);
        httpGetCommentList();
    }

    private void httpGetCommentList() {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Token", user.getToken());
        params.put("UserID", user.getUserID());
        // Type 0 queries a service item within a city, and type 1 queries an artificer. targetId
        // is the id of that item or artificer.
        if (type == 0) {
            requestType = "SI.Q4";
            params.put("CityID", cityId);
            params.put("ServiceItemID", targetId);
        } else if (type == 1) {
            requestType = "ATC.Q5";
            params.put("ArtificerID", targetId);
        }

        // The star level doubles as the score filter. index is also handed to the job so the reply
        // event carries it back.
        params.put("CommentScore", index);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        JobManager.addJob(new GetCommentListJob(requestType, index, params));
    }

    public void onEventMainThread(GetCommentListEvent event) {
        // Every tab's fragment receives this event; the index check keeps one tab from applying
        // another tab's page.
        if (event.index == index) {
            stopLoading();
            if (event.isSuccess) {
                if (this.pageIndex == 1) {
                    this.dataList.clear();
                }
                this.dataList.addAll(event.dataList);
                mAdapter.notifyDataSetChanged();
                pageIndex++;
                // A page shorter than pageSize (10) is taken as the last. For example, 7 items
                // shows the end footer and resets pageIndex to 1, while 10 items leaves the footer
                // idle for another load.
                if(event.dataList.size()<pageSize){
                    pageIndex=1;
                    getAutoList().setState(LoadingFooter.State.TheEnd);
                }else{
                    getAutoList().setState(LoadingFooter.State.Idle);
                }
            } else {
                T.showShort(event.errMsg);
                // On failure the page counter is kept, so the next load-more requests the same
                // page again.
                getAutoList().setState(LoadingFooter.State.Idle);
            }
            // Ends the pull-to-refresh spinner in both the success and failure paths.
            getSwipeLayout().setRefreshing(false);
        }

    }
}
