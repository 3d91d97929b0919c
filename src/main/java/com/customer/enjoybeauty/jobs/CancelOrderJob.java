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
     * Caller's value, echoed in every CancelOrderEvent so subscribers can tell which cancel the
     * result belongs to.
     */
    private int flag;

    public CancelOrderJob(long orderID, int flag) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("CancelOrderJob"));
        this.orderID = orderID;
        this.flag = flag;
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
            // This local shadows the field: it is the server's Flag, while this.flag below is the
            // caller's value.
            boolean flag = jso.optBoolean("Flag");
            if (flag) {
                EventBus.getDefault().post(new CancelOrderEvent(true, null, this.flag));
            } else {
                // A 2xx reply with Flag false or missing reports this fixed message.
                EventBus.getDefault().post(new CancelOrderEvent(false, "取消失败", this.flag));
            }
        } else {
            handleErr(new CancelOrderEvent(false, null, this.flag), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions still echo this.flag, so subscribers can match failures as well.
        EventBus.getDefault().post(new CancelOrderEvent(false, throwable.getMessage(), this.flag));
        return false;
    }
}
