/*
 * Confirms on the server that the current user has consumed an order, and reports the outcome as a
 * ConfirmConsumeEvent on the default EventBus. onRun sends the user's id and token with the order
 * id. It then posts a success, posts a failure with a fixed message when Flag is false, or hands a
 * non-2xx reply to handleErr. Exceptions thrown during the run reach shouldReRunOnThrowable, which
 * posts a failure carrying the exception message.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ConfirmConsumeEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmConsumeJob extends BaseJob {
    private long orderID;
    /**
     * Not sent to the server; it is only echoed in every event so the receiver can match the
     * result to its list.
     */
    private int orderType;

    public ConfirmConsumeJob(long orderID,int orderType) {
        // Jobs in the same group run one at a time, and requireNetwork holds the job until a
        // connection is available.
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("ConfirmConsumeJob"));
        this.orderID = orderID;
        this.orderType=orderType;
    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("OrderID",orderID);
        Response response = PostRequest.requestSync("Order.C6", params);
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            JSONObject result = new JSONObject(responseStr);
            if (result.optBoolean("Flag")) {
                EventBus.getDefault().post(new ConfirmConsumeEvent(true, null,orderType));
            } else {
                EventBus.getDefault().post(new ConfirmConsumeEvent(false, "取消失败",orderType));
            }
        } else {
            handleErr(new ConfirmConsumeEvent(false, null,orderType), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConfirmConsumeEvent(false, throwable.getMessage(),orderType));
        // Returning false means a failed run is never retried.
        return false;
    }
}
