/*
 * Shows one technician's details: it loads the record by the id from the intent, then fills the
 * profile text, up to four album images and the star marker, and then requests that technician's
 * service items, showing at most four of them in a two-column grid. Control runs initView, then
 * initData (GetTechDetailJob), then the GetTechDetailEvent handler, then httpGetListByArtificer,
 * then the GetListByArtificerEvent handler. The artificer field stays null until the detail event
 * succeeds, so the "more" and collect clicks check it first. The collect icon sends CollectJob
 * with "Collection.C3" when not collected and "Collection.C4" when collected, and isCollected
 * flips only after a successful CollectEvent of type 2.
 */
package com.customer.enjoybeauty.activity.hair.technician;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.events.GetListByArtificerEvent;
import com.customer.enjoybeauty.events.GetTechDetailEvent;
import com.customer.enjoybeauty.jobs.CollectJob;
import com.customer.enjoybeauty.jobs.GetListByArtificerJob;
import com.customer.enjoybeauty.jobs.GetTechDetailJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.FullGridLayoutManager;
import com.customer.enjoybeauty.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:技师详情
 */

public class TechnicianDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key, read as a long in initData; a missing extra yields 0.
     */
    public static final String EXTRA_TECHNICIAN_ID = "technicianID";
    private long technicianId;
    private BaseRecyclerViewAdapter<ServiceItem> mAdapter;
    private List<ServiceItem> dataList = new ArrayList<>();
    private TextView constellationTv;
    private TextView placeTv;
    private TextView orderCountTv;
    private TextView starTv;
    private TextView hobbyTv;
    private TextView profileTv;
    private TextView localTv;
    private TextView commentCountTv;
    private TextView prjTitleTv;
    private TextView moreTv;
    private ImageView moreArrowImg;
    private View moreLayout;
    private RecyclerView mRecyclerView;
    private int lastVisibleItem;
    private boolean isFinish=false;
    private ImageView collectionImg;
    /**
     * Mirrors the collection flag from the detail record; changed only by a successful
     * CollectEvent.
     */
    private boolean isCollected = false;
    /**
     * Stays 0 until the detail arrives; the shop row ignores taps while it is 0.
     */
    private int shopID = 0;
    private Artificer artificer = null;
    /**
     * Never changed in this class, so only the first page of service items is requested.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    /**
     * Fixed slots for album images, filled in album order up to four.
     */
    private ImageView[] images;


    @Override
    protected int initLayout() {
        return R.layout.activity_technician_detail;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.btn_back,R.id.img_share,R.id.rl_local,R.id.rl_comment,R.id.rl_more});
        collectionImg = findView(R.id.img_share);
        collectionImg.setVisibility(View.VISIBLE);
        // Starts as the empty icon until the detail result sets the real state.
        collectionImg.setImageResource(R.mipmap.collection_empty);

        image1 = findView(R.id.image1);
        image2 = findView(R.id.image2);
        image3 = findView(R.id.image3);
        image4 = findView(R.id.image4);
        images = new ImageView[]{image1,image2,image3,image4};
        constellationTv = findView(R.id.tv_constellation);
        placeTv = findView(R.id.tv_place);
        orderCountTv = findView(R.id.tv_order_count);
        starTv = findView(R.id.tv_star);
        hobbyTv = findView(R.id.tv_hobby);
        profileTv = findView(R.id.tv_profile);
        localTv = findView(R.id.tv_local);
        commentCountTv = findView(R.id.tv_comments_count);
        prjTitleTv = findView(R.id.tv_prj_title);
        moreTv = findView(R.id.tv_more);
        moreArrowImg = findView(R.id.arrow);
        moreLayout = findView(R.id.rl_more);
        mRecyclerView = findView(R.id.recycler_view);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.item_space);
        // Two columns separated by item_space, matching the spacing decoration below.
        RecyclerView.LayoutManager lm = new FullGridLayoutManager(this,2,itemSpace,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,itemSpace,true));

        mAdapter = new BaseRecyclerViewAdapter<ServiceItem>(this,dataList,R.layout.hair_service_items_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder holder, ServiceItem item) {
                ImageView imageView = holder.getView(R.id.img);
                EnjoyBeautyApplication.displayProjectImg(imageView,item.getImageUrl());
                holder.setText(R.id.desc,item.getServiceItemName());
                // The cast truncates the price, so 99.9 shows as ￥99.
                holder.setText(R.id.price,"￥"+(int)item.getPrice());
                holder.setText(R.id.number,String.valueOf(item.getConsumeTotal())+"人做过");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<ServiceItem>() {
            @Override
            public void onClick(View view, ServiceItem item) {
                Navigation.goProjectDetailPage(TechnicianDetailActivity.this,item.getServiceItemID());
            }
        });
    }

    @Override
    protected void initData() {
        // The loading indicator stays up until the detail event handler calls stopLoading.
        startLoading(null);
        // A missing extra sends id 0 to the detail job.
        technicianId = getIntent().getLongExtra(EXTRA_TECHNICIAN_ID,0);
        JobManager.addJob(new GetTechDetailJob(technicianId));
    }

    public void onEventMainThread(GetTechDetailEvent event){
        stopLoading();
        if (event.isSuccess){
            artificer = event.artificer;
            // The pipe is escaped because split takes a regex; "a|b" yields two URLs.
            String[] imgs = artificer.getAlbumUrlString().split("\\|");
            // only as many album images as there are image views
            for (int i =0;i<imgs.length&&i<images.length;i++){
                ImageLoaderMgr.displayImage(images[i],imgs[i]);
                // Each image gets its own one-URL list captured per iteration, so a tap opens only
                // that image.
                final ArrayList<String> list = new ArrayList<>();
                list.add(imgs[i]);
                images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.goImageWatcher(TechnicianDetailActivity.this,list,1);
                    }
                });
            }
            isCollected = artificer.isCollectionFlag();
            setCollectStatus();
            setActionTitle(artificer.getArtificerName());
            shopID = artificer.getShopID();
            constellationTv.setText("星座：" + artificer.getConstellation());
            placeTv.setText("籍贯：" + artificer.getHometown());
            hobbyTv.setText("爱好："+artificer.getLoving());
            profileTv.setText(artificer.getMemo());
            // Same rule as the list: a light star only when both the order count and the score are
            // non-zero.
            if (artificer.getOrderCount()!=0&&artificer.getCommentScore()!=0){
                Drawable drawable = getResources().getDrawable(R.mipmap.small_light_star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                starTv.setCompoundDrawables(drawable,null,null,null);
            }else {
                Drawable drawable = getResources().getDrawable(R.mipmap.small_dark_star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                starTv.setCompoundDrawables(drawable,null,null,null);
            }
            starTv.setText(String.valueOf(artificer.getCommentScore()));
            orderCountTv.setText("接单" + artificer.getOrderCount() + "次");
            localTv.setText(artificer.getShopName());
            // For example, 12 comments display as 顾客评价(12).
            commentCountTv.setText(String.format("顾客评价(%d)", artificer.getCommentNum()));
            prjTitleTv.setText(getString(R.string.server_projects)+ String.format("(%d)", artificer.getServiceCount()));

            // Items are requested only after the detail succeeds, because the request needs
            // artificer's id.
            httpGetListByArtificer();

        }else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Reads user, city and artificer without null checks; it is called only from the successful
     * detail handler.
     */
    private void httpGetListByArtificer() {
        User user = DataCenter.getInstance().getUser();
        City city = DataCenter.getInstance().getCity();
        Map<String, Object> params = new HashMap<>();
        params.put("Token",user.getToken());
        params.put("UserID",user.getUserID());
        params.put("CityID",city.getCityID());
        params.put("ArtificerID",artificer.getArtificerID());
        // Always the default order here.
        params.put("SortFlag",0);
        params.put("PageIndex",pageIndex);
        params.put("PageSize",pageSize);
        JobManager.addJob(new GetListByArtificerJob(params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_local:
                //门店详情
                if (shopID!=0)
                    Navigation.goShopDetailPage(TechnicianDetailActivity.this,shopID);
                break;
            case R.id.rl_comment:
                //查看评论
                Navigation.goEvaluateForHairPage(TechnicianDetailActivity.this,technicianId,0,1);
                break;
            case R.id.rl_more:
                //查看所有项目
                if (artificer!=null){
                    Navigation.goTechnicianItemsPage(TechnicianDetailActivity.this,artificer);
                }else {
                    T.showShort("技师请求异常");
                }
                break;
            case R.id.img_share:
                //判断是否登陆，若登陆则收藏或取消收藏
                if (artificer!=null&&Navigation.checkLogin(this)){
                    User user = DataCenter.getInstance().getUser();
                    if (!isCollected){
                        // Type 2 here matches the type the CollectEvent handler accepts.
                        JobManager.addJob(new CollectJob("Collection.C3",artificer.getArtificerID(),2,user.getUserID(),user.getToken()));
                    }else {
                        JobManager.addJob(new CollectJob("Collection.C4",artificer.getArtificerID(),2,user.getUserID(),user.getToken()));
                    }
                }
                break;
        }
    }

    public void onEventMainThread(GetListByArtificerEvent event){
        // Results that arrive while isVisible() is false are dropped.
        if (isVisible()){
            if (event.isSuccess){
                if (event.dataList.size()>0){
                    int size = event.dataList.size();
                    // Example: 7 items show the first 4 and enable the "more" row; 3 items show
                    // all 3 and disable and hide it.
                    if (size>4){
                        dataList.addAll(event.dataList.subList(0,4));
                        moreLayout.setEnabled(true);
                        moreTv.setVisibility(View.VISIBLE);
                        moreArrowImg.setVisibility(View.VISIBLE);
                    }else {
                        dataList.addAll(event.dataList);
                        moreLayout.setEnabled(false);
                        moreTv.setVisibility(View.INVISIBLE);
                        moreArrowImg.setVisibility(View.INVISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }else {
                T.showShort(event.errMsg);
            }
        }
    }

    public void onEventMainThread(CollectEvent event){
        // Only a successful type-2 event flips the state; any other event, including a success of
        // another type, shows its errMsg.
        if (event.isSuccess&&event.type==2){
            // The state flips only here, after the server confirms, and the icon is redrawn to
            // match.
            if (isCollected){
                T.showShort("取消收藏成功");
                isCollected = false;
                setCollectStatus();
            }else {
                T.showShort("收藏成功");
                isCollected = true;
                setCollectStatus();
            }
        }else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Chooses the icon from isCollected alone.
     */
    private void setCollectStatus() {
        if (!isCollected){
            collectionImg.setImageResource(R.mipmap.collection_empty);
        }else {
            collectionImg.setImageResource(R.mipmap.collection);
        }
    }
}
