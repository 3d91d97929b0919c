/*
 * Shows the about page: the base class's init steps set its layout and title, and the back button,
 * its only registered click, closes the activity.
 */
package com.customer.enjoybeauty.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView textView;

	@Override
	protected int initLayout() {
		return R.layout.activity_about;
	}

	@Override
	protected void initView() {
		setOnClick(R.id.btn_back);
		textView = findView(R.id.tv_content);
	}

	@Override
	protected void initData() {
		setActionTitle("关于我们");
	}

	@Override
	public void onClick(View v) {
		// Only btn_back is registered in initView, so every other id falls through to the default
		// branch.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
