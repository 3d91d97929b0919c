/*
 * Shows one service item's details with its artificer, and lets the user open its reviews,
 * favourite it and start booking it. initData requests the item by the id from the intent. The
 * GetProjectDetailEvent reply fills the page and then requests the artificer named by the item,
 * whose GetTechDetailEvent reply fills the artificer card. model and artificer stay null until
 * those replies succeed, and the click handlers check them before acting. Favouriting goes through
 * CollectJob and CollectEvent, booking through CheckUnpaidOrderJob and CheckUnpaidOrderEvent, and
 * a successful PaySuccessEvent closes the page.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CheckUnpaidOrderEvent;
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.events.GetProjectDetailEvent;
import com.customer.enjoybeauty.events.GetTechDetailEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.jobs.CheckUnpaidOrderJob;
import com.customer.enjoybeauty.jobs.CollectJob;
import com.customer.enjoybeauty.jobs.GetProjectDetailJob;
import com.customer.enjoybeauty.jobs.GetTechDetailJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.utils.WindowManagerUtils;
import com.customer.enjoybeauty.view.CircleImageView;

/**
 * 手艺详情
 */
public class HairItemDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PROJECTID = "projectId";

    private ImageView mainImg;
    private TextView priceTv;
    private TextView numberTv;
    private TextView descTv;
    private CircleImageView headerImg;
    private TextView nameTv;
    private TextView placeTv;
    private TextView gradeTv;
    private TextView countTv;
    private TextView pointTv;
    private TextView evaluationNumTv;
    private long projectId = 0;
    /**
     * Whether the item is in the user's favourites. It is taken from the loaded item, flipped by
     * each successful type-0 CollectEvent, and shown by setCollectStatus.
     */
    private boolean isCollection = false;
    private ImageView collectionImg;
    private ServiceItem model;
    private Artificer artificer;

    private static final String EMPTY_CONTENT = "这个家伙很懒，还是看图吧!";
    private TextView scoreNumTv;

    @Override
    protected int initLayout() {
        return R.layout.activity_hair_item_detail;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.customer_evaluation_layout, R.id.promote_layout,
                R.id.make_appointment, R.id.btn_back,R.id.img_share,
                R.id.rl_technician});
        mainImg = findView(R.id.img_main);
        priceTv = findView(R.id.tv_price);
        numberTv = findView(R.id.tv_number);
        descTv = findView(R.id.tv_desc);
        headerImg = findView(R.id.img_header);
        nameTv = findView(R.id.tv_name);
        placeTv = findView(R.id.tv_place);
        gradeTv = findView(R.id.tv_grade);
        countTv = findView(R.id.tv_count);
        pointTv = findView(R.id.tv_points);
        evaluationNumTv = findView(R.id.tv_evaluation_num);
        ViewGroup.LayoutParams lp = mainImg.getLayoutParams();
        int windowWidth = WindowManagerUtils.getWindowWidth(this);
        // Sizes the main image to four fifths of the window width; for example, a 1080-pixel-wide
        // window gives an 864-pixel-high image.
        lp.height = windowWidth * 4 / 5;
        mainImg.setLayoutParams(lp);
        // The img_share view serves as the favourite toggle; its clicks run the collection branch
        // in onClick.
        collectionImg=findView(R.id.img_share);
        collectionImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        startLoading(null);
        // A missing extra leaves projectId at 0, which is still sent in the detail request.
        projectId = getIntent().getLongExtra(EXTRA_PROJECTID, 0);
        JobManager.addJob(new GetProjectDetailJob(projectId));
    }

    private void setCollectStatus(){
        if(!isCollection){
            collectionImg.setImageResource(R.mipmap.collection_empty);
        }else{
            collectionImg.setImageResource(R.mipmap.collection);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_technician:
                // The branches below read model, which is set only by a successful
                // GetProjectDetailEvent; until then their taps do nothing.
                if (model == null) {
                    return;
                }
                Navigation.goArtificerDetailPage(this, model.getArtificerID());
                break;
            case R.id.customer_evaluation_layout:
                if (model == null) {
                    return;
                }
                // With no reviews the review screen is not opened. Otherwise it opens with type 0
                // (service item) and the current city's id.
                if (model.getCommentTotal() == 0) {
                    T.showShort("暂无评价信息");
                    return;
                }
                City city = DataCenter.getInstance().getCity();
                Navigation.goEvaluateForHairPage(this, projectId, city.getCityID(), 0);
                break;
            case R.id.make_appointment:
                if (model == null) {
                    return;
                }
                if (!model.isIsEnable()) {
                    T.showShort("此项目已下架");
                    return;
                }
                // Booking also needs the artificer, loaded after the item.
                if (artificer == null) {
                    return;
                }
                // Only a logged-in user gets the unpaid-order check, whose reply is handled in
                // onEventMainThread(CheckUnpaidOrderEvent).
                if (Navigation.checkLogin(this)) {
                    startLoading("");
                    JobManager.addJob(new CheckUnpaidOrderJob());

                }
                break;
            case R.id.img_share:
                if(Navigation.checkLogin(this)){
                    User user=DataCenter.getInstance().getUser();
                    // Sends Collection.C5 when the item is not yet a favourite and Collection.C6
                    // when it is, with projectId narrowed to int and 0 passed alongside it.
                    // isCollection is not changed here, only when a successful CollectEvent of
                    // type 0 arrives.
                    if(!isCollection){
                        JobManager.addJob(new CollectJob("Collection.C5",(int)projectId,0,user.getUserID(),user.getToken()));
                    }else{
                        JobManager.addJob(new CollectJob("Collection.C6",(int)projectId,0,user.getUserID(),user.getToken()));
                    }
                }
                break;
        }
    }

    private void setHairItemInfo() {
        isCollection=model.isCollectionFlag();
        setCollectStatus();
        setActionTitle(model.getServiceItemName());
        ImageLoaderMgr.displayImage(mainImg, model.getImageUrl());
        // Casting drops the fraction, so a price of 99.9 shows as ￥99.
        priceTv.setText("￥" + (int) model.getPrice());
        pointTv.setText("积分可抵扣" + model.getAllowUsePoints() + "元");
        numberTv.setText(String.valueOf(model.getConsumeTotal()) + "人做过");
        String memo = model.getMemo();
        // An empty memo is replaced with the EMPTY_CONTENT placeholder.
        if (TextUtils.isEmpty(memo)) {
            descTv.setText(EMPTY_CONTENT);
        } else {
            descTv.setText(model.getMemo());
        }
        evaluationNumTv.setText(String.format("顾客评价(%d)", model.getCommentTotal()));
    }

    public void onEventMainThread(GetProjectDetailEvent event) {
        // Loading is stopped on both outcomes. On failure model stays null, so the item-dependent
        // buttons do nothing.
        stopLoading();
        if (event.isSuccess) {
            model = event.serviceItem;
            // The artificer request waits for the item because its id comes from the item; the
            // page is filled after queuing it.
            JobManager.addJob(new GetTechDetailJob(model.getArtificerID()));
            setHairItemInfo();
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(GetTechDetailEvent event) {
        if (event.isSuccess) {
            artificer = event.artificer;
            // The header image is loaded only when a URL is present, so an empty URL leaves the
            // existing image in place.
            if (!TextUtils.isEmpty(artificer.getHeadImageUrl())) {
                ImageLoaderMgr.displayImage(headerImg, artificer.getHeadImageUrl());
            }
            nameTv.setText("技师：" + artificer.getArtificerName());
            placeTv.setText("门店：" + artificer.getShopName());
            gradeTv.setText(String.valueOf(artificer.getCommentScore()));
            countTv.setText("接单" + artificer.getOrderCount() + "次");
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(CollectEvent event) {
        // Only successful events of type 0 flip the state. Failures of any type show their
        // message, and successes of other types are ignored.
        if (event.isSuccess&&event.type==0) {
            if (isCollection) {
                T.showShort("取消收藏成功");
                isCollection = false;
                setCollectStatus();
            } else {
                T.showShort("收藏成功");
                isCollection = true;
                setCollectStatus();
            }
        } else if (!event.isSuccess) {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(CheckUnpaidOrderEvent event) {
        stopLoading();
        // An empty errMsg means the check itself completed. isSuccess then means an unpaid order
        // exists, which leads to the order page. Otherwise booking continues with TYPE_CHOOSE and
        // the loaded item and artificer.
        if (TextUtils.isEmpty(event.errMsg)) {
            if (event.isSuccess) {
                Navigation.goHomeOrderPage(this);
            } else {
                Navigation.goAppointmentTimeActivity(this, CheckAppointmentTimeActivity.TYPE_CHOOSE, model, artificer);
            }
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(PaySuccessEvent event){
        // Closes this page once a payment succeeds; failed payment events leave it open.
        if(event.isSuccess){
            finish();
        }
    }
}
