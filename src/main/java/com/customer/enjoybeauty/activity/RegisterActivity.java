/*
 * Registers a new account from a phone number, a check code and a password. The phone number is
 * checked before a text or voice code is requested through SendCheckCodeJob, and a text request
 * also starts a 60-second countdown that disables the get-code button. Registration queues a
 * RegisterJob behind a loading indicator; the RegisterEvent handler closes the indicator and, on
 * success, sets the push alias and moves on to ImproveUserInfoActivity.
 */
package com.customer.enjoybeauty.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.events.RegisterEvent;
import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.jobs.GetConfigJob;
import com.customer.enjoybeauty.jobs.RegisterJob;
import com.customer.enjoybeauty.jobs.SendCheckCodeJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.PatternUtils;
import com.customer.enjoybeauty.utils.T;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone_num_edit;
	private EditText verify_edit;
	private EditText password_edit;
	private TextView tvCheckCode;
	/**
	 * Countdown for the get-code button; null until a text code is first requested.
	 */
	private Timer timer;

	@Override
	protected int initLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void initView() {
		phone_num_edit = findView(R.id.mobile_edit);
		verify_edit = findView(R.id.verify_edit);
		password_edit = findView(R.id.password_edit);
		tvCheckCode = findView(R.id.tv_get_check_code);
		setActionTitle("用户注册");
		setOnClick(new int[]{ R.id.btn_back, R.id.tv_service_msg,R.id.tv_voice_msg, R.id.tv_get_check_code, R.id.btn_register });
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_get_check_code:
			String mobile = phone_num_edit.getText().toString();		
			if (!PatternUtils.isPhoneNum(mobile)) {
				T.showLong(getString(R.string.mobile_illegal));
				return;
			}
			// The countdown starts as soon as the request is queued, not when it succeeds; a
			// failure event stops it again.
			JobManager.addJob(new SendCheckCodeJob(mobile, false, true));
			startTimer();
			break;
		case R.id.tv_voice_msg:
			String mobile1 = phone_num_edit.getText().toString();		
			if (!PatternUtils.isPhoneNum(mobile1)) {
				T.showLong(getString(R.string.mobile_illegal));
				return;
			}
			// Differs from the text request only in its second argument, and starts no countdown.
			JobManager.addJob(new SendCheckCodeJob(mobile1, true, true));
			T.showShort("请求已发送");
			break;
		case R.id.btn_register:
			String phoneNum = phone_num_edit.getText().toString();
			String checkCode = verify_edit.getText().toString();
			String pwd = password_edit.getText().toString();
			String deviceID = DataCenter.getInstance().getDeviceID();
			if (TextUtils.isEmpty(checkCode)) {
				T.showLong(getString(R.string.check_code_cannot_be_empty));
				return;
			}
			// 设置密码
			if (TextUtils.isEmpty(pwd)) {
				T.showLong(getString(R.string.password_null));
				return;
			}
			// Accepted lengths are 6 to 16 characters inclusive: 5 is rejected, 6 and 16 pass, 17
			// is rejected.
			if (pwd.length() < 6 || pwd.length() > 16) {
				T.showLong(getString(R.string.password_length_illegal));
				return;
			}
			// The loading indicator stays up until the RegisterEvent handler calls stopLoading.
			startLoading(null);
			JobManager.addJob(new RegisterJob(phoneNum, pwd, checkCode, deviceID, 0, 0));
			break;
		case R.id.tv_service_msg:
			// When no privacy URL is cached, this tap opens nothing and requests the configuration
			// instead.
			String h5Url = DataCenter.getInstance().getUrl("privacyUrl");
			if (!TextUtils.isEmpty(h5Url)) {
				Navigation.goWebViewPage(this, h5Url);
			} else {
				JobManager.addJob(new GetConfigJob());
			}
			break;
		default:
			break;
		}
	}

	private void startTimer() {
		tvCheckCode.setEnabled(false);
		timer = new Timer();
		// The task cancels the timer it was scheduled on, held in current, rather than whatever
		// the field points to later.
		final Timer current = timer;
		TimerTask timerTask = new TimerTask() {
			// Decremented before each display: the first run at delay 0 shows 59秒, and the
			// sixtieth, about 59 seconds later, reaches 0 and restores the button.
			int count = 60;
			@Override
			public void run() {
				count--;
				// TimerTask runs on the timer's own thread, so view changes are posted to the main
				// thread through the view.
				tvCheckCode.post(new Runnable() {
					@Override
					public void run() {
						if (count <= 0) {
							tvCheckCode.setEnabled(true);
							tvCheckCode.setText(getString(R.string.get_verify_code));
							current.cancel();
						} else {
							tvCheckCode.setText(String.format("%d秒", count));
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so no updates are posted after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public void onEventMainThread(SendCheckCodeEvent event) {
		// On a failed request, the countdown is stopped and the button is re-enabled with its
		// label. timer is still null if only a voice code was requested.
		if (!event.isSuccess && isVisible()) {
			T.showShort(event.errMsg);
			// 语音验证码不启动倒计时，此时没有定时器
			if (timer != null) {
				timer.cancel();
			}
			tvCheckCode.setEnabled(true);
			tvCheckCode.setText(getString(R.string.get_verify_code));
		}
	}
	/** 注册完成 **/
	public void onEventMainThread(RegisterEvent event) {
		stopLoading();
		if (event.isSuccess) {
			T.showShort("注册成功");
			setJpushAlias(this);
			Navigation.goPage(this, ImproveUserInfoActivity.class);
			finish();
		} else {
			T.showShort(event.errMsg);
		}
	}

	// 极光推送设置别名
	private void setJpushAlias(Context context) {
		// Push is resumed first if it was stopped; the alias is the current user's ID as text, and
		// the callback ignores the result.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
		JPushInterface.setAlias(context, String.valueOf(DataCenter.getInstance().getUser().getUserID()), new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
			}
		});
	}

}
