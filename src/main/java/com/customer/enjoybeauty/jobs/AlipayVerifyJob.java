/*
 * Sends the raw Alipay payment result string to Alipay.P2 for checking on the server, together
 * with the current user's ID and token from DataCenter, and posts an AlipayVerifyEvent. On a 2xx
 * reply the event's success flag is the server's Flag. Other statuses become failed events through
 * handleErr, and exceptions produce a failed event with their message and no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.AlipayVerifyEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务 -- 校验支付宝支付结果
 */
public class AlipayVerifyJob extends BaseJob {

    private String result;

    public AlipayVerifyJob(String result) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("AlipayVerifyJob"));
        this.result = result;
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
        map.put("Sign", result);
        Response response = PostRequest.requestSync("Alipay.P2", map);
        String jsonResult = response.body().string();
        if (response.isSuccessful()) {
            final JSONObject jso = new JSONObject(jsonResult);
            // optBoolean returns false when Flag is missing or not a boolean, so a 2xx reply
            // without it counts as a failed verification.
            boolean flag = jso.optBoolean("Flag");
            EventBus.getDefault().post(new AlipayVerifyEvent(flag, null));
        } else {
            handleErr(new AlipayVerifyEvent(false, null), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new AlipayVerifyEvent(false, throwable.getMessage()));
        return false;
    }
}
