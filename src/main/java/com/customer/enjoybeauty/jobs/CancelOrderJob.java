/*
 * Cancels one order on the server through Order.C2 and reports the result as a CancelOrderEvent
 * that carries orderType back to subscribers. The user's ID and token come from DataCenter when
 * the job runs, and orderType is never sent, only echoed. A 2xx reply with Flag true succeeds, and
 * a 2xx reply with Flag false posts a fixed cancel-failed message. Other statuses go through
 * handleErr, which on 401 or 40000 also resets the stored user.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CancelOrderEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取消订单
 */
public class CancelOrderJob extends BaseJob {

    private long orderID;
    /**
     * Not part of the request; it is copied into every event this job posts, including the one
     * handed to handleErr.
     */
    private int orderType;

    public CancelOrderJob(long orderID, int orderType) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("CancelOrderJob"));
        this.orderID = orderID;
        this.orderType = orderType;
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
        map.put("OrderID", orderID);
        Response response = PostRequest.requestSync("Order.C2", map);
        String jsonResult = response.body().string();
        if (response.isSuccessful()) {
            final JSONObject jso = new JSONObject(jsonResult);
            boolean flag = jso.optBoolean("Flag");
            if (flag) {
                EventBus.getDefault().post(new CancelOrderEvent(true, null, orderType));
            } else {
                EventBus.getDefault().post(new CancelOrderEvent(false, "取消失败", orderType));
            }
        } else {
            // handleErr throws JSONException if the error body is not JSON, and that exception
            // then reaches shouldReRunOnThrowable below.
            handleErr(new CancelOrderEvent(false, null, orderType), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions still echo orderType, so subscribers can match failures as well.
        EventBus.getDefault().post(new CancelOrderEvent(false, throwable.getMessage(), orderType));
        return false;
    }
}
