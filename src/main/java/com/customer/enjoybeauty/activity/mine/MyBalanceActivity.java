/*
 * Balance page: a header shows the account balance from GetUserInfoJob, and the list below pages
 * through balance records with GetBalanceLogJob. Pull-to-refresh and scroll-to-end both queue a
 * job for the current pageIndex, and the GetBalanceLogEvent handler replaces or appends rows,
 * advances the page and sets the footer state.
 */
package com.customer.enjoybeauty.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.BalanceLog;
import com.customer.enjoybeauty.events.GetBalanceLogEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.jobs.GetBalanceLogJob;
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
 * 我的余额：余额和收支记录，分页加载
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefeshLayout;
    private TextView balanceTv;
    private CommonAdapter<BalanceLog> mAdapter;
    private List<BalanceLog> dataList = new ArrayList<BalanceLog>();
    private AutoLoadListView mAutoLoadListView;
    private int pageSize = 10;
    /**
     * 下一次请求的页码，从1开始，成功后加一
     */
    private int pageIndex = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_balance;
    }

    @Override
    protected void initView() {
        setOnClick(R.id.btn_back);
        mAutoLoadListView = findView(R.id.autoload_listview);
        mSwipeRefeshLayout = findView(R.id.swipe_refresh);
        // The header is inflated without a parent and added before setAdapter, so it scrolls with
        // the list as its first row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_my_balance_header, null);
        balanceTv = findView(headerView, R.id.tv_balance);
        mAutoLoadListView.addHeaderView(headerView);
        EnjoyUtils.initRefresh(mSwipeRefeshLayout, mAutoLoadListView, new ZmRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next successful response clear the list before
                // adding rows.
                pageIndex = 1;
                JobManager.addJob(new GetBalanceLogJob(pageSize, pageIndex));
            }

            @Override
            public void onLoadNext() {
                // pageIndex only advances on success, so after a failure this asks for the same
                // page again.
                JobManager.addJob(new GetBalanceLogJob(pageSize, pageIndex));
            }
        });
        mAdapter = new CommonAdapter<BalanceLog>(this, dataList, R.layout.item_balance) {
            @Override
            public void convert(ViewHolder helper, BalanceLog item) {
                // 负数为支出，用绿色
                boolean spent = item.getChangeValue() < 0;
                helper.setText(R.id.tv_content, spent ? "支出" : "收入");
                helper.setText(R.id.tv_time, item.getCreateTime());
                TextView moneyTv = helper.getView(R.id.tv_money);
                moneyTv.setTextColor(getResources().getColor(spent ? R.color.green_money : R.color.action_color));
                // Two decimals with the sign kept, e.g. -12.5 becomes -12.50 and 30 becomes 30.00.
                moneyTv.setText(String.format("%.2f", item.getChangeValue()));
            }
        };
        mAutoLoadListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        setActionTitle("余额");
        JobManager.addJob(new GetBalanceLogJob(pageSize, pageIndex));
        JobManager.addJob(new GetUserInfoJob());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    public void onEventMainThread(GetBalanceLogEvent event) {
        if (event.isSuccess) {
            // Whether to replace or append is decided by pageIndex at arrival time, not by the
            // request that produced the event.
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.balanceLogList);
            mAdapter.notifyDataSetChanged();
            pageIndex++;
            // Example with pageSize 10: page 1 returns 10 rows, pageIndex becomes 2 and the footer
            // stays Idle; page 2 returns 4 rows, so the footer shows TheEnd.
            mAutoLoadListView.setState(event.balanceLogList.size() < pageSize
                    ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
        } else {
            T.showShort(event.errMsg);
            // Idle after a failure keeps the footer out of the end state; pageIndex was not
            // advanced, so the next load asks for the same page.
            mAutoLoadListView.setState(LoadingFooter.State.Idle);
        }
        // The refresh spinner stops on success and failure alike.
        mSwipeRefeshLayout.setRefreshing(false);
    }

    public void onEventMainThread(GetUserInfoEvent event) {
        if (event.isSuccess) {
            // Only success updates the header; a failed fetch leaves its last text.
            balanceTv.setText(String.format("%.2f", event.user.getBalance()));
        }
    }
}
