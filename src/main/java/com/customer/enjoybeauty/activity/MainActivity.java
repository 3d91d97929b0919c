/*
 * Hosts the app's five bottom tabs, showing one fragment per checked radio button and sending the
 * order, message and hire tabs back to the home tab when Navigation.checkLogin fails. Event
 * handlers set two flags that onResume turns into tab switches, so a request made while the screen
 * is in the background takes effect when the user returns. The back key needs two presses within
 * two seconds to exit, and a finished background download opens the installer.
 */
package com.customer.enjoybeauty.activity;

import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.hire.HiredArtificerFragment;
import com.customer.enjoybeauty.activity.home.HomeFragment;
import com.customer.enjoybeauty.activity.message.MessageFragment;
import com.customer.enjoybeauty.activity.mine.MineFragment;
import com.customer.enjoybeauty.activity.order.OrderFragment;
import com.customer.enjoybeauty.events.DownloadEvent;
import com.customer.enjoybeauty.events.ExitEvent;
import com.customer.enjoybeauty.events.GoOrderPageEvent;
import com.customer.enjoybeauty.events.GotoMyOrderPageEvent;
import com.customer.enjoybeauty.events.MessageBindEvent;
import com.customer.enjoybeauty.events.ParseCurrentCityEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.jobs.ParseCurrentCityJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;

import java.util.Date;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private RadioButton mHomeRadioBtn;
	private RadioButton mOrderRadioBtn;
	private RadioButton mQueenRadioBtn;
	private RadioButton mMsgRadioBtn;
	private RadioButton mMineRadioBtn;
	/**
	 * Time of the last back press that only showed the hint; 0 means none yet, so the first press
	 * always falls outside the window.
	 */
	private long mLastBackTime = 0;
	/**
	 * Exit window in milliseconds: a press at 10000 after one at 8500 differs by 1500 and exits,
	 * while one at 10500 differs by exactly 2000 and only restarts the window.
	 */
	private long TIME_DIFF = 2000;
	public static final String PAGETYPE = "pageType";

	/**
	 * Both flags are set by event handlers and cleared in onResume, which checks the matching tab
	 * once.
	 */
	private boolean isOpenOrderPage = false;// 跳转到我的订单页面
	private boolean isOpenMessagePage = false;// 跳转到消息页面

	@Override
	protected int initLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		mRadioGroup = findView(R.id.radio_group);
		mHomeRadioBtn = findView(R.id.home);
		mOrderRadioBtn = findView(R.id.order);
		mQueenRadioBtn = findView(R.id.queen);
		mMsgRadioBtn = findView(R.id.message);
		mMineRadioBtn = findView(R.id.my);
		mRadioGroup.setOnCheckedChangeListener(this);
		// Checking home fires onCheckedChanged, so the home fragment is shown through the same
		// path as a user tap.
		mHomeRadioBtn.setChecked(true);
	}

	@Override
	protected void initData() {
		// A latitude of 0 is treated as no location yet, and then no city lookup is started.
		if (EnjoyBeautyApplication.latitude != 0) {
			JobManager.addJob(new ParseCurrentCityJob(EnjoyBeautyApplication.longitude, EnjoyBeautyApplication.latitude));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home:// 首页
			showFragment(HomeFragment.class, "homeFragment", null);
			break;
		case R.id.queen:// 雇佣女神
			// Checking home when login fails fires this listener again with R.id.home, which shows
			// the home fragment in place of the gated tab.
			if (Navigation.checkLogin(this)) {
				showFragment(HiredArtificerFragment.class, "HiredArtificerFragment", null);
			} else {
				mQueenRadioBtn.setChecked(false);
				mHomeRadioBtn.setChecked(true);
			}

			break;
		case R.id.order:// 订单
			if (Navigation.checkLogin(this)) {
				showFragment(OrderFragment.class, "OrderFragment", null);
			} else {
				mOrderRadioBtn.setChecked(false);
				mHomeRadioBtn.setChecked(true);
			}
			break;
		case R.id.message:// 消息
			if (Navigation.checkLogin(this)) {
				showFragment(MessageFragment.class, "MessageFragment", null);
			} else {
				mMsgRadioBtn.setChecked(false);
				mHomeRadioBtn.setChecked(true);
			}
			break;
		case R.id.my:// 我的
			showFragment(MineFragment.class, "MineFragment", null);
			mMineRadioBtn.setChecked(true);
			mHomeRadioBtn.setChecked(false);

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
			// 计算时间差 与第一次时间比较，小于两秒就退出
			long now = new Date().getTime();
			if ((now - mLastBackTime) < TIME_DIFF) {
				// Only a second press inside the window reaches the superclass handler; the first
				// returns true, so the key is consumed.
				flag = super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = now;
				flag = true;
				T.showShort("再按一次返回键退出");
			}
		} else {
			// Keys other than back keep their default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flags are cleared before checking the tab so each request is applied once; if both are
		// set, the message tab is checked last and stays selected.
		if (isOpenOrderPage) {
			isOpenOrderPage = false;
			mOrderRadioBtn.setChecked(true);
		}
		if (isOpenMessagePage) {
			isOpenMessagePage = false;
			mMsgRadioBtn.setChecked(true);
		}
	}

	/** 退出应用 **/
	public void onEventMainThread(ExitEvent event) {
		((EnjoyBeautyApplication) getApplication()).finishActivities();
		// Runs after the application's finishActivities call so this activity is closed as well.
		finish();
	}

	// 切换到订单页面
	public void onEventMainThread(MessageBindEvent event) {
		// The order tab is switched to now and, through the flag, checked again on the next
		// onResume.
		if (event.isSuccess) {
			isOpenOrderPage = true;
			mMsgRadioBtn.setChecked(false);
			mOrderRadioBtn.setChecked(true);
		}
	}
	
	/**
	 * Hides the loading indicator and shows the error text on failure; a successful lookup needs
	 * nothing more here.
	 */
	public void onEventMainThread(ParseCurrentCityEvent event) {
		stopLoading();
		if (!event.isSuccess) {
			T.showShort(event.errMsg);
		}
	}
	// 回到页面时跳转到订单列表
	public void onEventMainThread(GotoMyOrderPageEvent event) {
		isOpenOrderPage = true;
	}
	
	// 跳转到消息页面
	public void onEventMainThread(GoOrderPageEvent event) {
		// Opens the message tab now and again on the next onResume through isOpenMessagePage.
		isOpenMessagePage = true;
		mMsgRadioBtn.setChecked(true);
	}
	// 支付完成跳转到订单
	public void onEventMainThread(PaySuccessEvent event) {
		// Only a successful payment queues the order tab, and it is selected on the next onResume
		// rather than immediately.
		if (event.isSuccess)
			isOpenOrderPage = true;
	}
	// 下载完成弹出安装页面
	public void onEventMainThread(DownloadEvent event) {
		// The installer opens only for a successful background download that reports progress 100.
		if (event.isSuccess && event.isBackgroundDownload && event.progress == 100) {
			Navigation.goInstallPage(this, event.apkPath);
		}
	}
}
