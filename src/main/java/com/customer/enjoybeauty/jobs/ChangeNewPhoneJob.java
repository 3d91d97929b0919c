/*
 * Rebinds the account to a new mobile number by posting the user's ID and token, the number and
 * its check code to User.C3, then reports through a ChangeNewPhoneEvent. Unlike the jobs that
 * judge success by status alone, this one needs both a 2xx status and Flag true. Exceptions post a
 * failed event with their message and are not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ChangeNewPhoneEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重新绑定手机号
 */
public class ChangeNewPhoneJob extends BaseJob {
    private String phone;
    private String sendCode;
    private String sendType;

    public ChangeNewPhoneJob(String phone, String sendCode) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("change_mobile"));
        this.phone = phone;
        this.sendCode = sendCode;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());
        map.put("Mobile", phone);
        map.put("CheckCode", sendCode);
        Response response = PostRequest.requestSync("User.C3", map);
        String jsonResult = response.body().string();
        // The body is parsed before the status check, so a non-JSON reply of any status throws
        // here and ends in shouldReRunOnThrowable.
        final JSONObject jb = new JSONObject(jsonResult);
        if (response.isSuccessful() && jb.optBoolean("Flag")) {
            EventBus.getDefault().post(new ChangeNewPhoneEvent(true, null));
        } else {
            // This branch is also reached for a 2xx reply with Flag false; handleErr then gets a
            // code such as 200 and shows the server's msg text.
            handleErr(new ChangeNewPhoneEvent(false, null), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ChangeNewPhoneEvent(false, throwable.getMessage()));
        return false;
    }
}
