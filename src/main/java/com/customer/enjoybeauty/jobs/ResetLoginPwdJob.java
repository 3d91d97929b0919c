/*
 * Resets the login password from a mobile number, a check code and a new password, as a
 * high-priority job that waits for network access. onRun sends the three values to the User.A7
 * endpoint; on success it stores the returned ID and Token in the DataCenter user and posts a
 * ResetLoginPwdEvent, while a bad status or false Flag goes to handleErr. A thrown exception posts
 * a failure event and the job is not re-run.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ResetLoginPwdEvent;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetLoginPwdJob extends BaseJob {

    private String mobile, checkCode, newPwd;

    public ResetLoginPwdJob(String mobile, String checkCode, String newPwd) {
        // Jobs sharing this group id run one at a time, so repeated reset requests are handled in
        // order.
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("reset_login_pwd_job"));
        this.mobile = mobile;
        this.checkCode = checkCode;
        this.newPwd = newPwd;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("Mobile", this.mobile);
        formData.put("CheckCode", this.checkCode);
        formData.put("NewPwd", this.newPwd);
        Response response = GetRequest.requestSync("User.A7", formData);
        String body = response.body().string();
        // The body is parsed before the status is checked, so a non-JSON error body throws here
        // and is reported through shouldReRunOnThrowable rather than handleErr.
        JSONObject jb = new JSONObject(body);
        if (!response.isSuccessful() || !jb.optBoolean("Flag")) {
            handleErr(new ResetLoginPwdEvent(false, null), response.code(), body);
        } else {
            // An absent ID or Token becomes 0 or an empty string and is still stored.
            long userID = jb.optLong("ID");
            String uToken = jb.optString("Token");
            User user = DataCenter.getInstance().getUser();
            if (user != null) {
                user.setUserID(userID);
                user.setToken(uToken);
                DataCenter.getInstance().setUser(user);
            } else {
                User u = new User();
                u.setUserID(userID);
                u.setToken(uToken);
                DataCenter.getInstance().setUser(u);
            }
            EventBus.getDefault().post(new ResetLoginPwdEvent(true, null));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ResetLoginPwdEvent(false, throwable.getMessage()));
        return false;
    }
}
