/*
 * Collects free-text feedback and submits it through FeedBackJob. The outcome comes back as a
 * FeedbackEvent on the main thread. On success the screen closes; on failure the event's error
 * message is shown and the text stays for another try.
 */
package com.customer.enjoybeauty.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.events.FeedbackEvent;
import com.customer.enjoybeauty.jobs.FeedBackJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private EditText feedbackEt;
	private TextView submitTv;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView() {
		setOnClick(new int[] { R.id.btn_back, R.id.tv_action_submit });
		submitTv = findView(R.id.tv_action_submit);
		feedbackEt = findView(R.id.et_feedback);
		// The shared submit view in the action bar is made visible here and given its label in
		// initData.
		submitTv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
			setActionTitle("意见反馈");
			feedbackEt.setHint("提出你宝贵的意见或建议");
			submitTv.setText("提交");
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_action_submit:
			// Trimmed first, so whitespace-only input counts as empty and is not sent.
			String content = feedbackEt.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				T.showShort("内容不能为空");
				break;
			}
			
			// The screen stays open until the FeedbackEvent arrives.
			JobManager.addJob(new FeedBackJob(content));
			break;
		default:
			break;
		}
	}
	public void onEventMainThread(FeedbackEvent event) {
		super.onEventMainThread(event);
		if(event.isSuccess){
			T.showShort("反馈成功");
			finish();
		}else{
			T.showShort(event.errMsg);
		}
	}
}
