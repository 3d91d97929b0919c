/*
 * Renders the personal-center tab. When DataCenter holds a user, it shows a header with avatar,
 * nickname, phone and points; otherwise it shows a login button. It also lists entries that open
 * account pages. initHeaderView runs in initData and again on every onResume, and each logged-in
 * run queues GetUserInfoJob, whose event redraws the header through setUserInfo. Login,
 * registration and avatar-change events update the header in place. Most menu entries must first
 * pass Navigation.checkLogin.
 */
package com.customer.enjoybeauty.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.events.RegisterEvent;
import com.customer.enjoybeauty.events.SetHeadImageEvent;
import com.customer.enjoybeauty.jobs.GetConfigJob;
import com.customer.enjoybeauty.jobs.GetUserInfoJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.CircleImageView;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView headerImg;
	private TextView nameTv;
	private TextView phoneTv;
	private TextView gradeTv;
	private TextView exitTv;
	private TextView loginTv;
	private RelativeLayout headerRl;

	@Override
	protected int initLayout() {
		return R.layout.fragment_mine;
	}

	@Override
	protected void initView() {
		setOnClick(R.id.rl_header, R.id.rl_money, R.id.rl_credit,
				R.id.tv_exit, R.id.rl_collection, R.id.rl_feedback,
				R.id.rl_about, R.id.rl_customer, R.id.tv_login);
		headerImg = findView(R.id.img_header);
		nameTv = findView(R.id.tv_name);
		phoneTv = findView(R.id.tv_phone);
		exitTv = findView(R.id.tv_exit);
		headerRl = findView(R.id.rl_header);
		loginTv = findView(R.id.tv_login);
		gradeTv = findView(R.id.tv_credit_count);
	}

	@Override
	protected void initData() {
		setActionTitle("个人中心");
		//初始化头部
		initHeaderView();
	}
	
	/**
	 * 初始化头部信息
	 */
	private void initHeaderView(){
		// Null means logged out. Both branches set all three visibilities, so the header switches
		// correctly on every resume in either direction.
		User user = DataCenter.getInstance().getUserInfo();
		if (user != null) {
			headerRl.setVisibility(View.VISIBLE);
			loginTv.setVisibility(View.GONE);
			exitTv.setVisibility(View.VISIBLE);
			setUserInfo(user);
			// Cached values appear at once, and the queued job's result replaces them. Each resume
			// while logged in therefore queues one more fetch.
			JobManager.addJob(new GetUserInfoJob());
		} else {
			headerRl.setVisibility(View.GONE);
			loginTv.setVisibility(View.VISIBLE);
			exitTv.setVisibility(View.GONE);
			// Clears the points text, which would otherwise still show the last logged-in user's
			// value.
			gradeTv.setText("");
		}
	}

	private void setUserInfo(User user) {
		// Empty fields show the layout's defaults, so nothing of a previous user stays.
		nameTv.setText(user.getNickname());
		if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
			ImageLoaderMgr.displayImage(headerImg, user.getHeadImageUrl());
		} else {
			// Without a URL, the avatar falls back to the bg colour.
			headerImg.setImageResource(R.color.bg);
		}
		phoneTv.setText(user.getMobile());
		
		// 点击查看图片，这里没有将图片地址存起来，所以要先添加到集合，再查看
		final ArrayList<String> imgList = new ArrayList<String>();
		imgList.add(user.getHeadImageUrl());

		headerImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigation.goImageWatcher(getActivity(), imgList, 0);
			}
		});
		
		// Shown as the balance followed by the points suffix, so 120 becomes "120分".
		gradeTv.setText(user.getPointsBalance() + "分");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header:
			// Entries guarded by checkLogin navigate only when it returns true. Login and logout
			// skip the check.
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), ModifyInfoActivity.class);
			}
			break;
		case R.id.tv_login:
			Navigation.goLoginPage(getActivity());
			break;
		case R.id.rl_money:
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), MyBalanceActivity.class);
			}
			break;
		case R.id.rl_credit:
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), CreditActivity.class);
			}
			break;
		case R.id.rl_collection:
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), CollectionActivity.class);
			}
			break;
		case R.id.rl_feedback:
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), FeedBackActivity.class);
			}
			break;
		case R.id.rl_about:
			if (Navigation.checkLogin(getActivity())) {
				String aboutUrl = DataCenter.getInstance().getUrl("aboutUrl");
				if(!TextUtils.isEmpty(aboutUrl)){
					Navigation.goWebViewPage(getActivity(), aboutUrl);
				}else{
					// 地址为空时重新获取配置
					JobManager.addJob(new GetConfigJob());
					
				}
			}
			break;
		case R.id.rl_customer:
			if (Navigation.checkLogin(getActivity())) {
				Navigation.goPage(getActivity(), CustomerActivity.class);
			}
			break;
		case R.id.tv_exit:
			// The header is not changed here; it follows the next initHeaderView run.
			Navigation.logout(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		initHeaderView();
	}
	
	public void onEventMainThread(GetUserInfoEvent event) {
		super.onEventMainThread(event);
		if (event.isSuccess) {
			setUserInfo(event.user);
		} else {
			T.showShort(event.errMsg);
		}
	}

	public void onEventMainThread(LoginEvent event) {
		// Stops the loading indicator whether or not login succeeded.
		stopLoading();
		if (event.isSuccess) {
			initHeaderView();
		}
	}
	
	public void onEventMainThread(RegisterEvent event) {
		if (event.isSuccess) {
			// Only the visibilities change here. Name, phone and points fill in when the queued
			// job's GetUserInfoEvent reaches setUserInfo.
			JobManager.addJob(new GetUserInfoJob());
			headerRl.setVisibility(View.VISIBLE);
			loginTv.setVisibility(View.GONE);
			exitTv.setVisibility(View.VISIBLE);
		} else {
			T.showShort(event.errMsg);
		}
	}

	public void onEventMainThread(SetHeadImageEvent event) {
		super.onEventMainThread(event);
		if (event.isSuccess) {
			// Only the avatar image is redrawn from the event's URL; the other header fields stay
			// as they are.
			ImageLoaderMgr.displayImage(headerImg, event.headerImgUrl);
		} else {
			T.showShort(event.errMsg);
		}
	}
}
