/*
 * Shows the user's points balance above a paged history of point changes. The balance header
 * starts from the cached user in DataCenter and is replaced when GetUserInfoEvent arrives. History
 * pages come from GetPointsLogJob and are handled in onEventMainThread(GetPointsLogEvent).
 * pageIndex is the shared cursor: refresh resets it to 1, each successful page advances it, and
 * load-next requests its current value.
 */
package com.customer.enjoybeauty.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.PointLog;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetPointsLogEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.jobs.GetPointsLogJob;
import com.customer.enjoybeauty.jobs.GetUserInfoJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.EnjoyUtils;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.AutoLoadListView;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {

	private SwipeRefreshLayout mSwipeRefeshLayout;
	private View headerView;
	private TextView creditTv;

	private CommonAdapter<PointLog> mAdapter = null;
	private List<PointLog> dataList = new ArrayList<PointLog>();
	private AutoLoadListView mAutoLoadListView;
	/**
	 * Rows requested per page. The points-log handler also compares each result against it to
	 * detect the last page.
	 */
	private int pageSize = 10;
	/**
	 * 1-based number of the next page to request. It advances only after a successful load.
	 */
	private int pageIndex = 1;

	private User user = null;

	@Override
	protected int initLayout() {
		return R.layout.activity_mine_balance;
	}

	@Override
	protected void initView() {
		setOnClick(R.id.btn_back);
		mAutoLoadListView = findView(R.id.autoload_listview);
		mSwipeRefeshLayout = findView(R.id.swipe_refresh);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_my_balance_header, null);
		creditTv = findView(headerView, R.id.tv_balance);
		// 我的信息
		user = DataCenter.getInstance().getUser();
		setBalanceInfo();
		// 添加头部
		mAutoLoadListView.addHeaderView(headerView);
		// 初始化刷新
		EnjoyUtils.initRefresh(mSwipeRefeshLayout, mAutoLoadListView,
				new ZmRefreshListener() {

					@Override
					public void onRefresh() {
						// Resetting to 1 makes the result handler clear the old rows before adding
						// the first page.
						pageIndex = 1;
						User user = DataCenter.getInstance().getUser();
						JobManager
								.addJob(new GetPointsLogJob(pageSize,
										pageIndex, user.getUserID(), user
												.getToken()));
					}

					@Override
					public void onLoadNext() {
						// Requests the page at the current pageIndex, which the last successful
						// result already advanced. For example, after page 1 arrives, pageIndex is
						// 2.
						User user = DataCenter.getInstance().getUser();
						JobManager
								.addJob(new GetPointsLogJob(pageSize,
										pageIndex, user.getUserID(), user
												.getToken()));
					}
				});
		// 初始化适配器
		mAdapter = new CommonAdapter<PointLog>(this, dataList,
				R.layout.item_balance) {

			@Override
			public void convert(ViewHolder helper, PointLog item) {
				helper.setText(R.id.tv_content,
						getChangeType(item.getChangeType()));
				helper.setText(R.id.tv_time, item.getCreateTime());

				TextView moneyTv = helper.getView(R.id.tv_money);
				// Negative changes are tinted green_money. Zero and positive values use
				// action_color.
				if (item.getChangeValue() < 0) {
					moneyTv.setTextColor(getResources().getColor(
							R.color.green_money));
				} else {
					moneyTv.setTextColor(getResources().getColor(
							R.color.action_color));
				}
				moneyTv.setText(String.valueOf(item.getChangeValue()));
			}
		};
		mAutoLoadListView.setAdapter(mAdapter);
	}

	private void setBalanceInfo() {
		creditTv.setText(String.valueOf(user.getPointsBalance()));
	}

	/**
	 * Maps a numeric change type to its label. Any code not listed in the cases gives an empty
	 * label, so that row's content text is blank.
	 */
	private String getChangeType(int changeType) {
		String content = "";
		switch (changeType) {
		case 10:
			content = "注册赠送";
			break; // 注册赠送
		case 11:
			content = "消费赠送";
			break; // 消费赠送
		case 12:
			content = "评价赠送";
			break; // 评价赠送
		case 13:
			content = "签到奖励";
			break; // 签到奖励
		case 14:
			content = "分享奖励";
			break; // 分享奖励
		case 15:
			content = "推荐奖励";
			break; // 推荐奖励
		case 16:
			content = "抢红包";
			break; // 抢红包

		case 20:
			content = "消费抵扣";
			break; // 消费抵扣
		case 21:
			content = "兑换";
			break; // 兑换
		case 22:
			content = "抽奖";
			break; // 抽奖
		default:
			break;
		}
		return content;
	}

	@Override
	protected void initData() {
		setActionTitle("积分");
		// 积分记录
		User user = DataCenter.getInstance().getUser();
		// Loads page 1 with the cached user's id and token. GetUserInfoJob then refreshes the
		// balance header separately.
		JobManager.addJob(new GetPointsLogJob(pageSize, pageIndex, user
				.getUserID(), user.getToken()));
		// 个人信息
		JobManager.addJob(new GetUserInfoJob());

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

	public void onEventMainThread(GetPointsLogEvent event) {
		super.onEventMainThread(event);
		if (event.isSuccess) {
			// Page 1 replaces the list, whether from the initial load or from pull-to-refresh.
			// Later pages are appended.
			if (pageIndex == 1) {
				dataList.clear();
			}
			dataList.addAll(event.pointLogList);
			mAdapter.notifyDataSetChanged();
			pageIndex++;
			// A short page ends paging. With pageSize 10, a result of 7 rows sets TheEnd, while
			// exactly 10 rows leaves the footer Idle for another load.
			if (event.pointLogList.size() < pageSize) {
				mAutoLoadListView.setState(LoadingFooter.State.TheEnd);
			} else {
				mAutoLoadListView.setState(LoadingFooter.State.Idle);
			}
		} else {
			T.showShort(event.errMsg);
			// On failure pageIndex is unchanged, so the next load asks for the same page again.
			mAutoLoadListView.setState(LoadingFooter.State.Idle);
		}
		// Runs on both paths, so the refresh spinner stops after every result.
		mSwipeRefeshLayout.setRefreshing(false);
	}

	public void onEventMainThread(GetUserInfoEvent event) {
		super.onEventMainThread(event);
		if (event.isSuccess) {
			// Keeps the newer user, so later setBalanceInfo calls show the updated points.
			user = event.user;
			setBalanceInfo();
		}
	}

}
