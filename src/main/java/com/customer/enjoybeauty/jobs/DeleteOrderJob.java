package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.DeleteOrderEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes one order of the current user. orderType is never sent to the server; it is only passed
 * back in every event.
 */
public class DeleteOrderJob extends BaseJob {
    private long orderID;
    private int orderType;

    public DeleteOrderJob(long orderID,int orderType) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("DeleteOrderJob"));
        this.orderID = orderID;
        this.orderType=orderType;
    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {
        // A null user throws on the next line and ends in shouldReRunOnThrowable.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("OrderID",orderID);
        Response response = PostRequest.requestSync("Order.C3", params);
        // The body is read once, ahead of the status check, so the error text reaches handleErr.
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            JSONObject result = new JSONObject(responseStr);
            // A missing or non-boolean Flag counts as failure.
            if (result.optBoolean("Flag")) {
                EventBus.getDefault().post(new DeleteOrderEvent(true, null,orderType));
            } else {
                EventBus.getDefault().post(new DeleteOrderEvent(false, "取消失败",orderType));
            }
        } else {
            handleErr(new DeleteOrderEvent(false, null,orderType), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    /**
     * There is no retry. The failure event still carries orderType, so the receiver can match it to
     * its request.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteOrderEvent(false, throwable.getMessage(),orderType));
        return false;
    }
}
