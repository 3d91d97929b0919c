/*
 * Shows customer reviews for one service item or artificer as five swipeable tabs, one per star
 * rating from five down to one. initData reads the target id, city id and type from the launching
 * intent. It then builds one EvaluationForHairItemFragment per tab, each carrying those values
 * plus its star level in its arguments. The fragments are bound to the ViewPager through the tab
 * strip adapter.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.PagerSlidingTabAdapter;
import com.customer.enjoybeauty.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 顾客评价
 */
public class EvaluationForHairItemActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PROJECT_ID="projectId";
    public static final String EXTRA_CITY_ID="cityId";
    public static final String EXTRA_TYPE="type";

    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Tab labels in display order; the array length sets how many fragments initFragments creates.
     */
    private String[] titles = {"五星", "四星", "三星", "二星", "一星"};
    private long targetId;
    private int cityId;
    //type为0时为手艺，为1时为技师
    private int type=0;

    @Override
    protected int initLayout() {
        return R.layout.activity_evlauation_for_hair_item;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.btn_back});
    }

    @Override
    protected void initData() {
        setActionTitle("顾客评价");
        targetId=getIntent().getLongExtra(EXTRA_PROJECT_ID,0);
        cityId=getIntent().getIntExtra(EXTRA_CITY_ID,0);
        type=getIntent().getIntExtra(EXTRA_TYPE,0);
        // Runs after the extras are read, because each fragment copies targetId, cityId and type
        // into its arguments at creation.
        initViewPager();
    }

    private void initViewPager(){
        slidingTabStrip = findView(R.id.pager_title_strip);
        viewPager = findView(R.id.sub_pager);
        // Keeps one page on each side of the current tab alive, so neighbouring star levels stay
        // loaded.
        viewPager.setOffscreenPageLimit(1);
        initFragments();
        PagerSlidingTabAdapter adapter=new PagerSlidingTabAdapter(getSupportFragmentManager(),fragmentList,titles);
        viewPager.setAdapter(adapter);
        slidingTabStrip.setViewPager(viewPager);
    }

    private void initFragments(){
        fragmentList=new ArrayList<>();
        // Counts down so fragment order matches the titles: with five titles the first tab, 五星,
        // gets index 5 and the last, 一星, gets index 1. The fragment sends this index as its
        // CommentScore.
        for (int i=titles.length;i>0;i--){
            Fragment f=new EvaluationForHairItemFragment();
            Bundle data=new Bundle();
            data.putInt(EvaluationForHairItemFragment.INDEX,i);
            data.putLong(EvaluationForHairItemFragment.TARGET_ID,targetId);
            data.putInt(EvaluationForHairItemFragment.CITY_ID,cityId);
            data.putInt(EvaluationForHairItemFragment.TYPE,type);
            f.setArguments(data);
            fragmentList.add(f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
