/*
 * Asks the server to refund one order by posting the user's ID, token and order ID to Order.C5,
 * then reports through an ApplyRefundEvent. A 2xx reply with Flag true is a success. A 2xx reply
 * with Flag false or absent posts a failure with a fixed try-later message, and any other status
 * goes to handleErr. Exceptions, including unparseable JSON, post a failed event and the job is
 * not rerun.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.ApplyRefundEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请退款
 */
public class ApplyRefundJob extends BaseJob {

    private long orderID;

    public ApplyRefundJob(long orderID) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("ApplyRefundJob"));
        this.orderID = orderID;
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
        Response response = PostRequest.requestSync("Order.C5", map);
        // The body is read before the status check because the error branch passes the same text
        // to handleErr, and an OkHttp body can be read only once.
        String jsonResult = response.body().string();
        if (response.isSuccessful()) {
            final JSONObject jso = new JSONObject(jsonResult);
            boolean flag = jso.optBoolean("Flag");
            if (flag) {
                EventBus.getDefault().post(new ApplyRefundEvent(true, null));
            } else {
                EventBus.getDefault().post(new ApplyRefundEvent(false, "操作失败，请稍后再试"));
            }
        } else {
            handleErr(new ApplyRefundEvent(false, null), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ApplyRefundEvent(false, throwable.getMessage()));
        return false;
    }
}
