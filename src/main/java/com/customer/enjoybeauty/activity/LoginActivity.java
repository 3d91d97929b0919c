/*
 * Logs a user in with a phone number and password. On submit it validates the fields, queues a
 * LoginJob with the device ID and location, and shows a loading indicator until a LoginEvent
 * arrives. On success it registers the user's ID as the JPush alias and closes; on failure it
 * shows the event's error message. The other buttons open password reset or registration.
 */
package com.customer.enjoybeauty.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.jobs.LoginJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.PatternUtils;
import com.customer.enjoybeauty.utils.T;

import java.util.Set;

/**
 * 用户登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText account_edt, password_edt;


    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        account_edt = findView(R.id.id_account_edit);
        password_edt = findView(R.id.id_password_edit);
        setActionTitle(getString(R.string.login_title));
        setOnClick(new int[]{R.id.login_btn, R.id.btn_back, R.id.register_layout, R.id.img_forgot_password});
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
            case R.id.img_forgot_password:
                Navigation.goPage(this, ResetPasswordActivity.class);
                break;
            case R.id.login_btn:
                String phoneNum = account_edt.getText().toString();
                String password = password_edt.getText().toString();
                // Checks run in order: empty phone, empty password, then phone format. Only the
                // first failure is shown, and the format is tested only once both fields are
                // filled.
                if (TextUtils.isEmpty(phoneNum)) {
                    T.showLong(getString(R.string.phone_number_null));
                } else if (TextUtils.isEmpty(password)) {
                    T.showLong(getString(R.string.password_null));
                } else if (PatternUtils.isPhoneNum(phoneNum)) {
                    // Loading starts only when a job is actually queued, matching the stopLoading
                    // call in onEventMainThread.
                    startLoading("登录中...");
                    JobManager.addJob(new LoginJob(phoneNum, password,
                            DataCenter.getInstance().getDeviceID(),
                            EnjoyBeautyApplication.latitude, EnjoyBeautyApplication.longitude));


                } else {
                    T.showLong(getString(R.string.mobile_illegal));
                }
                break;
            case R.id.register_layout:
                Navigation.goPage(this, RegisterActivity.class);
                // Going to registration closes the login page, while password reset keeps it on
                // the back stack.
                finish();
                break;

        }
    }

    /**
     * 用户登录
     */
    public void onEventMainThread(LoginEvent event) {
        // stopLoading runs first, so the indicator is cleared for both outcomes.
        stopLoading();
        if (event.isSuccess) {
            // The alias is set before finish and reads the user ID from DataCenter at that moment.
            setJpushAlias(this);
            finish();
        } else {
            T.showLong(event.errMsg);
        }
    }

    private void setJpushAlias(Context context) {
        // A stopped push service is resumed before setAlias is called, so the alias is registered
        // with push running.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        // The alias is the numeric user ID as a string, so ID 42 gives "42"; the callback ignores
        // the result.
        JPushInterface.setAlias(context, String.valueOf(DataCenter.getInstance().getUser().getUserID()),
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {

                    }
                });
    }
}
