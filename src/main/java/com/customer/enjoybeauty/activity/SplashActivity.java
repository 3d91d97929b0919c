/*
 * Shows the splash screen for 1.5 seconds, then routes by saved state. A first launch records the
 * show_guide flag and opens GuideActivity; a saved user with a nonzero ID and a token is logged in
 * again through LoginByTokenJob, and anyone else goes straight to MainActivity. The LoginEvent
 * handler opens MainActivity either way, clearing the saved ID and token on failure so the next
 * launch skips automatic login.
 */
package com.customer.enjoybeauty.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.jobs.LoginByTokenJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	@Override
	protected int initLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {
		MobclickAgent.updateOnlineConfig(this);// 获取友盟在线配置
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing opens once the user has left the splash screen.
				if (isFinishing()) {
					return;
				}
				boolean hasShowGuide = SharedPreferencesUtil.getBooleanValue(SplashActivity.this, "show_guide");
				if (!hasShowGuide) {
					// The flag is saved before leaving, so the guide appears on the first launch
					// only.
					SharedPreferencesUtil.saveBooleanValue(SplashActivity.this, "show_guide", true);
					finish();
					Navigation.goPage(SplashActivity.this, GuideActivity.class);
				} else {
					User user = DataCenter.getInstance().getUser();
					// Either a zero ID or an empty token means there is no session to restore.
					if (user.getUserID() == 0 || TextUtils.isEmpty(user.getToken())) {
						Navigation.goPage(SplashActivity.this, MainActivity.class);
						finish();
					} else {
						// 开始自动登录
						JobManager.addJob(new LoginByTokenJob(DataCenter.getInstance().getDeviceID(), EnjoyBeautyApplication.latitude, EnjoyBeautyApplication.longitude));
					}
				}
			}
		}, 1500);
	}

	@Override
	protected void initData() {
	}

	public void onEventMainThread(LoginEvent event) {
		if (!event.isSuccess) {
			User user = DataCenter.getInstance().getUser();
			user.setToken("");
			user.setUserID(0);
			DataCenter.getInstance().setUser(user);
		}
		Navigation.goPage(this, MainActivity.class);
		finish();
	}

}
