/*
 * Changes the current user's login password by posting the old and new passwords, with the stored
 * UserID and Token, to the User.A5 endpoint. The outcome is posted as a SetLoginPwdEvent, and a
 * failure hands the status code and raw body to handleErr. Unlike ResetLoginPwdJob, it leaves the
 * stored User untouched.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.SetLoginPwdEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetLoginPwdJob extends BaseJob {

    private String oldPwd, newPwd;

    public SetLoginPwdJob(String oldPwd, String newPwd) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("setLoginPwd"));
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> formData = new HashMap<>();
        formData.put("UserID", user.getUserID());
        formData.put("Token", user.getToken());
        formData.put("OldPwd", this.oldPwd);
        formData.put("NewPwd", this.newPwd);
        Response response = PostRequest.requestSync("User.A5", formData);
        String body = response.body().string();
        JSONObject jb = new JSONObject(body);
        // Flag defaults to false here, so a successful status whose body lacks Flag still counts
        // as a failure.
        if (response.isSuccessful() && jb.optBoolean("Flag")) {
            EventBus.getDefault().post(new SetLoginPwdEvent(true, null));
        } else {
            handleErr(new SetLoginPwdEvent(false, null), response.code(), body);
        }
    }
}
