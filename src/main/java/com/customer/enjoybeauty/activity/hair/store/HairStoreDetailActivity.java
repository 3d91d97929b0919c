/*
 * Shows one store's details for the store id passed in the intent: initData queues a
 * GetShopDetailJob, and the GetShopDetailEvent handler stores the result in model and fills the
 * views. The header icon toggles collection: onClick queues a CollectJob chosen by the local
 * isCollected flag, and the CollectEvent handler flips that flag and redraws the icon. The phone
 * and project actions check that model is non-null, so they do nothing until details have loaded.
 */
package com.customer.enjoybeauty.activity.hair.store;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.entity.ShopDetail;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.events.GetShopDetailEvent;
import com.customer.enjoybeauty.jobs.CollectJob;
import com.customer.enjoybeauty.jobs.GetShopDetailJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.utils.WindowManagerUtils;

public class HairStoreDetailActivity extends BaseActivity implements
        View.OnClickListener {
    // 进入当前页面的传值
    public static final String EXTRA_STORE_ID = "storeId";
    /**
     * Shown as the introduction when the store's memo is null or empty.
     */
    private static final String EMPTY_CONTENT = "想美，不如来做！";

    // 成员变量
    private ImageView mainImage;
    private ImageView collectionImg;
    private TextView placeTv;
    private TextView technicianTv;
    private TextView projectTv;
    private TextView introduceTv;
    /**
     * Seeded from the loaded details, then flipped on each successful CollectEvent; it decides
     * which collect request the header icon sends.
     */
    private boolean isCollected = false;
    private int storeId = 0;
    /**
     * Null until a successful detail event arrives, which is why the click handlers that need
     * store data check it first.
     */
    private ShopDetail model = null;

    @Override
    protected int initLayout() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void initView() {
        // 设置监听事件
        setOnClick(new int[] { R.id.btn_back, R.id.img_share,R.id.rl_technician,R.id.rl_project,R.id.image_phone });

        // 初始化控件
        mainImage = findView(R.id.image_view);
        placeTv = findView(R.id.tv_place);
        technicianTv = findView(R.id.tv_technician);
        projectTv = findView(R.id.tv_project);
        introduceTv = findView(R.id.tv_introduce);

        // 设置图片大小
        ViewGroup.LayoutParams params = mainImage.getLayoutParams();
        // Height is four fifths of the window width, e.g. a 1080 px wide window gives 864 px.
        params.height = WindowManagerUtils.getWindowWidth(this) * 4 / 5;
        mainImage.setLayoutParams(params);

        // 获取标题栏，显示收藏按钮
        collectionImg = findView(R.id.img_share);
        // The shared header icon at img_share serves as the collect button on this page, so it is
        // made visible and later swapped between the empty and filled images.
        collectionImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        startLoading(null);

        // 获取门店id
        storeId = getIntent().getIntExtra(EXTRA_STORE_ID, 0);

        GetShopDetailJob job = new GetShopDetailJob(storeId);
        JobManager.addJob(job);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.rl_technician:
            Navigation.goStoreTechnicianPage(this, storeId);
            break;
        case R.id.image_phone:
            if (model != null) {
                Intent intent = new Intent();
                // 拨打门店电话
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + model.getPhone()));
                startActivity(intent);
            }
            break;
        case R.id.rl_project:
            if (model != null) {
                Navigation.goStoreProjectPage(this, storeId, model.getCityID(),
                        model.getIndustryType());
            }
            break;
        case R.id.img_share:
            // Only proceeds when Navigation.checkLogin returns true; the stored user's id and
            // token then go into the job.
            if (Navigation.checkLogin(this)) {
                User user = DataCenter.getInstance().getUser();
                if (!isCollected) {
                    // The request name follows the current state: C1 while not collected, C2 while
                    // collected; the 1 passed here is the type the CollectEvent handler checks.
                    CollectJob job = new CollectJob("Collection.C1",
                            storeId, 1, user.getUserID(), user.getToken());
                    JobManager.addJob(job);
                } else {
                    CollectJob job = new CollectJob("Collection.C2",
                            storeId, 1, user.getUserID(), user.getToken());
                    JobManager.addJob(job);
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 获取详情
     * 
     * @param event
     */
    public void onEventMainThread(GetShopDetailEvent event) {
        stopLoading();

        if (event.isSuccess) {
            model = event.shopDetail;
            // The server's flag replaces the local state before the icon is redrawn.
            isCollected = model.isCollectionFlag();
            setCollectStatus();

            // 设置标题
            setActionTitle(model.getShopName());

            // 设置门店图片
            ImageLoaderMgr.displayImage(mainImage, model.getImageUrl());

            // 设置地址
            placeTv.setText(model.getCityName() + model.getDistrictName()
                    + model.getAddress());
            // 设置技师/项目
            String headerFormat = "%s(%d)";
            // Renders each label with its count, e.g. a count of 12 gives the label followed by
            // (12).
            technicianTv.setText(String.format(headerFormat, "技师",
                    model.getArtificerTotal()));
            projectTv.setText(String.format(headerFormat, "项目",
                    model.getServiceItemTotal()));
            // 设置门店简介
            if (TextUtils.isEmpty(model.getMemo())) {
                introduceTv.setText(EMPTY_CONTENT);
            } else {
                introduceTv.setText(model.getMemo());
            }
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * 收藏
     * 
     * @param event
     */
    public void onEventMainThread(CollectEvent event) {
        // Only successful events of type 1 are treated as a result, matching the type passed in
        // onClick; a failure or any other type goes to the else branch with errMsg.
        if (event.isSuccess && event.type == 1) {
            // The flag still holds the state from before the request, so true here means the C2
            // request just succeeded and the flag flips to false.
            if (isCollected) {
                T.showShort("取消收藏成功");
                isCollected = false;
                setCollectStatus();
            } else {
                T.showShort("收藏成功");
                isCollected = true;
                setCollectStatus();
            }
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * 设置收藏状态
     */
    private void setCollectStatus() {
        // Redraws the icon from isCollected; it uses collectionImg, so it must not run before
        // initView.
        if (!isCollected) {
            collectionImg.setImageResource(R.mipmap.collection_empty);
        } else {
            collectionImg.setImageResource(R.mipmap.collection);
        }
    }

}
