/*
 * Hosts the hair-industry screen with three tabs: items, stores and technicians. Each tab is shown
 * as a fragment that receives the industry ID from the launching intent. A filter icon, shown on
 * the items tab, opens a popup listing service categories. That list is filled when the job queued
 * in initData reports back through GetServiceCategoryListEvent, and tapping an entry posts
 * SendServiceCategoryEvent with the category ID. The screen closes itself on a go-to-my-orders
 * event or a successful payment event.
 */
package com.customer.enjoybeauty.activity.hair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemsFragment;
import com.customer.enjoybeauty.activity.hair.store.HairStoreFragment;
import com.customer.enjoybeauty.activity.hair.technician.HairTechnicianFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.ServiceCategory;
import com.customer.enjoybeauty.events.GetServiceCategoryListEvent;
import com.customer.enjoybeauty.events.GotoMyOrderPageEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.events.SendServiceCategoryEvent;
import com.customer.enjoybeauty.jobs.GetServiceCategoryListJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.PopWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 美发
 *
 */
public class HairActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Key of the intent extra that holds the industry ID; the same key is used in the Bundle
     * handed to every tab fragment.
     */
    public static final String INDUSTRY_ID = "industryID";
    /**
     * 导航栏
     */
    private RadioGroup radioGroup;
    /**
     * 筛选图标
     */
    private ImageView typeImg;

    private ListView listView;
    private PopWindow popWindow;
    /**
     * Popup content inflated once in initView, holding listView; every PopWindow show reuses it.
     */
    private View conentView;

    private CommonAdapter<ServiceCategory> mAdapter = null;
    /**
     * Backing list of mAdapter, always refilled in place so the adapter keeps the same reference.
     */
    private List<ServiceCategory> dataList = new ArrayList<ServiceCategory>();

    /**
     * 是否第一次点击
     */
    private boolean isFirst = true;
    /**
     * 行业类型
     */
    private int industryType = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_hair;
    }

    @Override
    protected void initView() {

        setOnClick(new int[]{R.id.btn_back, R.id.filter
        });
        radioGroup = findView(R.id.title_group);
        radioGroup.setOnCheckedChangeListener(this);
        RadioButton rb_one = findView(R.id.item);
        // Checking this button fires onCheckedChanged at once, so the items fragment is shown on
        // start; typeImg is still unassigned at this point.
        rb_one.setChecked(true);

        typeImg = findView(R.id.filter);
        typeImg.setVisibility(View.VISIBLE);

        conentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_popup_dialog, null);

        listView = (ListView) conentView.findViewById(R.id.listView);
        mAdapter = new CommonAdapter<ServiceCategory>(this, dataList, R.layout.item_category) {
            @Override
            public void convert(ViewHolder helper, ServiceCategory item) {
                helper.setText(R.id.tv_tag, item.getName());
            }
        };

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly because the adapter renders dataList in
                // order; popWindow is non-null here since the list is only reachable through the
                // popup that openMenu creates.
                int serviceCategoryID = dataList.get(position).getID();
                EventBus.getDefault().post(new SendServiceCategoryEvent(true, null, serviceCategoryID));
                popWindow.dismiss();
            }
        });

    }

    @Override
    protected void initData() {
        // A missing extra yields 0, overwriting the field's initial 1 before the category job is
        // queued.
        industryType = getIntent().getIntExtra(INDUSTRY_ID, 0);
        JobManager.addJob(new GetServiceCategoryListJob(industryType));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int industryID;
        Bundle arg;
        switch (checkedId) {
            case R.id.item:   //项目
                industryID = getIntent().getIntExtra(INDUSTRY_ID, 0);
                arg = new Bundle();
                arg.putInt(INDUSTRY_ID, industryID);
                showFragment(HairItemsFragment.class, "HairItemsFragment", arg);

                // Skipped on the start-up call from initView, when typeImg has not been assigned
                // yet; once a store or technician tab has set isFirst false, returning to items
                // brings the filter icon back.
                if (!isFirst) {
                    typeImg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.store: //门店
                industryID = getIntent().getIntExtra(INDUSTRY_ID, 0);
                arg = new Bundle();
                arg.putInt(INDUSTRY_ID, industryID);
                showFragment(HairStoreFragment.class, "HairStoreFragment", arg);
                // From here on the items branch may touch typeImg, which initView has assigned by
                // now.
                isFirst = false;
                typeImg.setVisibility(View.GONE);
                break;
            case R.id.teacher: //老师
                industryID = getIntent().getIntExtra(INDUSTRY_ID, 0);
                arg = new Bundle();
                arg.putInt(INDUSTRY_ID, industryID);
                showFragment(HairTechnicianFragment.class, "HairTechnicianFragment", arg);

                isFirst = false;
                typeImg.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.filter:
                openMenu(v);
                break;
        }
    }

    //打开菜单
    public void openMenu(View view) {
        // Created lazily on first open and then reused, so the same popup always wraps conentView.
        if (popWindow == null) {
            popWindow = new PopWindow(this, conentView);
        }
        popWindow.showPopupWindow(view);
    }


    //收到跳到我的订单页面事件
    public void onEventMainThread(GotoMyOrderPageEvent event) {
        finish();
    }

    //收到支付成功事件
    public void onEventMainThread(PaySuccessEvent event) {
        // A failed payment event leaves the screen open.
        if (event.isSuccess) {
            finish();
        }
    }

    public void onEventMainThread(GetServiceCategoryListEvent event) {
        // Result of the job queued in initData; success replaces the whole list so repeated
        // results never duplicate categories, while failure keeps the old entries and shows the
        // error text.
        stopLoading();
        if (event.isSuccess) {
            dataList.clear();
            dataList.addAll(event.scList);
            mAdapter.notifyDataSetChanged();
        } else {
            T.showShort(event.errMsg);
        }

    }


}
