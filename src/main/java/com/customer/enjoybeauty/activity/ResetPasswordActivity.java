/*
 * Resets the login password from a phone number, a check code and a new password. A text code is
 * requested with ResetPwdCheckCodeJob and a voice code with SendCheckCodeJob; unlike registration,
 * the countdown on the get-code button starts only when a successful SendCheckCodeEvent arrives.
 * The confirm button checks the code and password before queuing ResetLoginPwdJob, and the
 * activity closes when ResetLoginPwdEvent reports success.
 */
package com.customer.enjoybeauty.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.events.ResetLoginPwdEvent;
import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.jobs.ResetLoginPwdJob;
import com.customer.enjoybeauty.jobs.ResetPwdCheckCodeJob;
import com.customer.enjoybeauty.jobs.SendCheckCodeJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.PatternUtils;
import com.customer.enjoybeauty.utils.T;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, verifyEdit, passwordEdit;
	private TextView tvGetVerifyCode;
	/**
	 * Current countdown timer; null until the first successful code event.
	 */
	private Timer timer;

	@Override
	protected int initLayout() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected void initView() {
		phoneEdit = findView(R.id.mobile_edit);
		verifyEdit = findView(R.id.verify_edit);
		passwordEdit = findView(R.id.password_edit);
		tvGetVerifyCode = findView(R.id.tv_get_check_code);
		setActionTitle("重置密码");
		setOnClick(new int[] { R.id.tv_get_check_code, R.id.tv_voice_msg, R.id.btn_back, R.id.btn_confirm });
	}

	@Override
	protected void initData() {

	}

	/**
	 * The countdown matches RegisterActivity's: it shows 59 down to 1 at one-second steps, then
	 * re-enables the button at 0. Updates are posted to the view because Timer runs off the main
	 * thread. A new countdown replaces a running one.
	 */
	private void startTimer() {
		tvGetVerifyCode.setEnabled(false);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Captured so the task stops the timer it runs on even after a later call has put a new
		// one in the field.
		final Timer current = timer;
		TimerTask timerTask = new TimerTask() {
			int count = 60;

			@Override
			public void run() {
				count--;
				tvGetVerifyCode.post(new Runnable() {
					@Override
					public void run() {
						if (count <= 0) {
							tvGetVerifyCode.setEnabled(true);
							tvGetVerifyCode.setText(getString(R.string.get_verify_code));
							current.cancel();
						} else {
							tvGetVerifyCode.setText(String.format("%d秒", count));
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops ticks that would otherwise keep posting to the views after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_get_check_code:
			String mobile = phoneEdit.getText().toString();
			if (!PatternUtils.isPhoneNum(mobile)) {
				T.showShort(getString(R.string.mobile_illegal));
				return;
			}
			// No countdown starts here; it waits for the success event handled below.
			JobManager.addJob(new ResetPwdCheckCodeJob(mobile));
			break;
		case R.id.tv_voice_msg:
			String phone_Num = phoneEdit.getText().toString();
			if (!PatternUtils.isPhoneNum(phone_Num)) {
				T.showShort(getString(R.string.mobile_illegal));
				return;
			}
			// The third argument is false here but true on the registration screen.
			JobManager.addJob(new SendCheckCodeJob(phone_Num, true, false));
			T.showShort("请求已发送");
			break;
		case R.id.btn_confirm:
			String phoneNum = phoneEdit.getText().toString();
			String checkCode = verifyEdit.getText().toString();
			String newPwd = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(checkCode)) {
				T.showShort(getString(R.string.check_code_cannot_be_empty));
				return;
			}
			// 设置密码
			if (TextUtils.isEmpty(newPwd)) {
				T.showShort(getString(R.string.password_null));
				return;
			}
			// 密码过短或者过长
			if (newPwd.length() < 6 || newPwd.length() > 16) {
				T.showShort(getString(R.string.password_length_illegal));
				return;
			}
			// No loading indicator is shown; the result is handled by the ResetLoginPwdEvent
			// handler below.
			JobManager.addJob(new ResetLoginPwdJob(phoneNum, checkCode, newPwd));
			break;
		default:
			break;
		}
	}

	/** 修改密码成功 **/
	public void onEventMainThread(ResetLoginPwdEvent event) {
		if (event.isSuccess) {
			T.showShort("密码修改成功");
			finish();
		} else {
			T.showShort(event.errMsg);
		}
	}
	/** 获取验证码 **/
	public void onEventMainThread(SendCheckCodeEvent event) {
		// A failure leaves the button as it is and shows a fixed message only while visible; each
		// success starts a fresh countdown, replacing one that is running.
		if (!event.isSuccess && isVisible()) {
			T.showShort("验证码获取失败");
		} else if (event.isSuccess) {
			startTimer();
		}
	}

}
