/*
 * Hosts the saved-items screen as three tabbed fragments: initView builds the pager and tab strip,
 * initData sets the title, and back closes the activity. The fragments are handed to
 * PagerSlidingTabAdapter together with the tab titles, so the order of the list and the order of
 * the title array must match.
 */
package com.customer.enjoybeauty.activity.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.PagerSlidingTabAdapter;
import com.customer.enjoybeauty.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTab;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Tab labels by position. Index 0, 1 and 2 pair with the fragment at the same index in
	 * fragmentList, so a new tab needs an entry in both.
	 */
	private String[] title = { "项目", "技师", "门店" };

	@Override
	protected int initLayout() {
		return R.layout.activity_collection;
	}

	@Override
	protected void initView() {
		setOnClick(R.id.btn_back);

		initViewPager();
	}

	private void initViewPager() {
		mViewPager = findView(R.id.viewpager);
		mPagerSlidingTab = findView(R.id.pager_title_strip);

		fragmentList = new ArrayList<Fragment>();
		Fragment storeFragment = new StoreFragment();
		Fragment techFragment = new TechnicianFragment();
		Fragment projectFragment = new ProjectFragment();
		// Added in title order (project, technician, store), not in the order the fragments were
		// created above.
		fragmentList.add(projectFragment);
		fragmentList.add(techFragment);
		fragmentList.add(storeFragment);

		mViewPager.setAdapter(new PagerSlidingTabAdapter(
				getSupportFragmentManager(), fragmentList, title));
		mViewPager.setCurrentItem(0);
		// The strip is bound last, when the pager already holds its adapter and has page 0
		// selected.
		mPagerSlidingTab.setViewPager(mViewPager);

	}

	@Override
	protected void initData() {
		setActionTitle("我的收藏");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
