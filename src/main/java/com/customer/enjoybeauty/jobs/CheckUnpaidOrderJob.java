/*
 * Asks Order.Q4 about unpaid orders for the current user and posts a CheckUnpaidOrderEvent. On a
 * 2xx reply the event's success flag is the server's Flag, so the flag carries the server's answer
 * rather than only whether the call worked. Other statuses go through handleErr, and exceptions
 * post false with their message and no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CheckUnpaidOrderEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查是否有未支付订单
 */
public class CheckUnpaidOrderJob extends BaseJob {

    public CheckUnpaidOrderJob() {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("CheckUnpaidOrderJob"));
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
        Response response = PostRequest.requestSync("Order.Q4", map);
        String jsonResult = response.body().string();
        // The body is parsed before the status check, so a non-JSON body of any status throws and
        // is reported by shouldReRunOnThrowable.
        final JSONObject jo = new JSONObject(jsonResult);
        if (response.isSuccessful()) {
            EventBus.getDefault().post(new CheckUnpaidOrderEvent(jo.optBoolean("Flag"), null));
        } else {
            handleErr(new CheckUnpaidOrderEvent(false, null),response.code(),jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new CheckUnpaidOrderEvent(false, throwable.getMessage()));
        return false;
    }
}
