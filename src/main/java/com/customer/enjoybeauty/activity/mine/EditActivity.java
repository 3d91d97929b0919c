/*
 * Edits one text value, either the user name or the nickname, chosen by the pageType extra, and
 * returns it to the caller. initData sets the title, the hint, a 15-character limit and a
 * CheckState validator for the chosen type, then pre-fills the current value from EXTRA_CONTENT.
 * The submit click validates the trimmed text and sends it back as RESULT_OK under EXTRA_CONTENT.
 */
package com.customer.enjoybeauty.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.utils.IMEUtils;
import com.customer.enjoybeauty.utils.T;

/**
 * 修改用户名或昵称
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_PAGE_TYPE = "pageType"; // 页面类型
	public static final String EXTRA_CONTENT = "content"; // 内容
	public static final String PAGE_TYPE_NICKNAME = "nickname"; // 头像昵称页
	public static final String PAGE_TYPE_NAME = "name"; // 头像用户名页
	
	private EditText contentEt;
	private TextView submitTv;
	private String pageType;
	private String defaultContent;
	/**
	 * While false, submit refuses empty text before any validator runs.
	 */
	private boolean needEmpty;
	/**
	 * Stays null when pageType is missing or matches neither constant. In that case any non-empty,
	 * changed text is accepted.
	 */
	private CheckState checkState;

	@Override
	protected int initLayout() {
		return R.layout.activity_edit;
	}

	@Override
	protected void initView() {
		contentEt = findView(R.id.et_content);
		submitTv = findView(R.id.tv_action_submit);

		setOnClick(new int[] { R.id.btn_back, R.id.tv_action_submit });
		submitTv.setText("保存");
		
	}

	@Override
	protected void initData() {
		pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
		if (!TextUtils.isEmpty(pageType)) {
			String title = "标题";// 头部
			String hint = title; // 编辑输入
			int editType = InputType.TYPE_CLASS_TEXT;
			if (PAGE_TYPE_NAME.equals(pageType)) {
				// 用户名
				title = "用户名";
				hint = title;
				editType = InputType.TYPE_CLASS_TEXT;
				// Limits typing to 15 characters, so the check below only has to validate which
				// characters are used.
				contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
				checkState = new CheckState() {

					@Override
					public boolean check(String content) {
						boolean result = false;
						if(TextUtils.isEmpty(content)){
							T.showShort("用户名不能为空！");
						}else if(!content.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$")){
							T.showShort("用户名必须由数字、字母或者中文组成");
						}else {
							result = true;
						}
						return result;
					}
				};
			}else if(PAGE_TYPE_NICKNAME.equals(pageType)){
				//昵称
				title = "昵称";
				hint = title;
				editType = InputType.TYPE_CLASS_TEXT;
				contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
				checkState = new CheckState() {

					@Override
					public boolean check(String content) {
						boolean result = false;
						if(TextUtils.isEmpty(content)){
							T.showShort("昵称不能为空！");
						}else if(!content.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$")){
							T.showShort("昵称必须由数字、字母或者中文组成");
						}else {
							result = true;
						}
						return result;
					}
				};
			}
			
			setActionTitle(title);
			contentEt.setHint(hint);
			contentEt.setInputType(editType);
		}
		defaultContent = getIntent().getStringExtra(EXTRA_CONTENT);
		if (!TextUtils.isEmpty(defaultContent)) {
			contentEt.setText(defaultContent);
			Editable etable = contentEt.getText();
			// Puts the cursor after the pre-filled text, so typing adds to the end of it.
			Selection.setSelection(etable, etable.length());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			IMEUtils.hideIME(this);
			finish();
			break;
		case R.id.tv_action_submit:
			// Trimmed before both checks, so "Amy " compared with a default of "Amy" counts as
			// unchanged.
			String content = contentEt.getText().toString().trim();
			if (!needEmpty && TextUtils.isEmpty(content)) {
				T.showShort("修改内容不能为空！");
				break;
			}
			// Unchanged text does nothing: no result is set and the screen stays open.
			if (!content.equals(defaultContent)) {
				if(checkState==null||checkState.check(content)){
					// 修改
					Intent data = new Intent();
					data.putExtra(EXTRA_CONTENT, content);
					setResult(RESULT_OK, data);

					IMEUtils.hideIME(this);
					finish();	
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Validator for one page type. It returns true to allow saving and shows its own toast when it
	 * rejects the text.
	 */
	interface CheckState{
		boolean check(String content);
	}
}
