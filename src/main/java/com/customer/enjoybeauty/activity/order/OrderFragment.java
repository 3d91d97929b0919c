/*
 * Shows the user's orders in three swipeable tabs. initFragments creates one OrderSortFragment per
 * title and gives each the ORDER_TYPE matching its index, and the pager adapter and tab strip are
 * then bound to them. A successful GoOrderPageEvent jumps to the awaiting-evaluation tab.
 */
package com.customer.enjoybeauty.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.adapter.PagerSlidingTabAdapter;
import com.customer.enjoybeauty.events.GoOrderPageEvent;
import com.customer.enjoybeauty.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment{
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * The title order must match the switch in initFragments: index 0 is all orders, 1 is in
     * progress, and 2 is awaiting evaluation.
     */
    private String[] titles=new String[]{"全部","进行中","待评价"};
    @Override
    protected int initLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        setActionTitle("我的订单");
        initViewPager();
    }

    @Override
    protected void initData() {

    }
    private void initViewPager(){
        slidingTabStrip=findView(R.id.pager_title_strip);
        viewPager= findView(R.id.sub_pager);
        // With only three pages, a limit of 3 keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        initFragments();
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new PagerSlidingTabAdapter(getChildFragmentManager(),fragmentList,titles));
        slidingTabStrip.setViewPager(viewPager);
    }
    private void initFragments(){
        fragmentList=new ArrayList<>();
        Fragment fragment;
        Bundle arg;
        for(int i=0;i<titles.length;i++){
            fragment=new OrderSortFragment();
            arg=new Bundle();
            switch (i){
                case 0:
                    arg.putInt(OrderSortFragment.ORDER_TYPE,OrderSortFragment.TYPE_ALL);
                    break;
                case 1:
                    arg.putInt(OrderSortFragment.ORDER_TYPE,OrderSortFragment.TYPE_GOING);
                    break;
                case 2:
                    arg.putInt(OrderSortFragment.ORDER_TYPE,OrderSortFragment.TYPE_EVALUATION);
                    break;
            }
            fragment.setArguments(arg);
            fragmentList.add(fragment);
        }
    }
    public void onEventMainThread(GoOrderPageEvent event){
        if(event.isSuccess){
            // Index 2 is the third tab, which holds the TYPE_EVALUATION page.
            viewPager.setCurrentItem(2);
        }
    }
}
