/*
 * Changes an order's appointment time by posting a caller-built parameter map to Order.C4. Unlike
 * the other jobs it adds no user ID or token itself, and the map is sent exactly as given. Every
 * event it posts echoes orderType and selectedDateTime back to subscribers. A 2xx reply with Flag
 * true succeeds, any other 2xx reply fails with a fixed message, and other statuses go through
 * handleErr. Exceptions post a failed event without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.ChangeOrderDateEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改订单预约时间
 */
public class ChangeOrderDateJob extends BaseJob {

    /**
     * The map is stored by reference, so changes the caller makes to it before the job runs are
     * sent too.
     */
    private Map<String, Object> params;
    private int orderType;
    private String selectedDateTime;

    public ChangeOrderDateJob(Map<String, Object> params, int orderType, String selectedDateTime) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("ChangeOrderDateJob"));
        this.params = params;
        this.orderType = orderType;
        this.selectedDateTime = selectedDateTime;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("Order.C4", params);
        String jsonResult = response.body().string();
        if (response.isSuccessful()) {
            final JSONObject jso = new JSONObject(jsonResult);
            boolean flag = jso.optBoolean("Flag");
            if (flag) {
                EventBus.getDefault().post(new ChangeOrderDateEvent(true, null, orderType, selectedDateTime));
            } else {
                EventBus.getDefault().post(new ChangeOrderDateEvent(false, "取消失败", orderType, selectedDateTime));
            }
        } else {
            handleErr(new ChangeOrderDateEvent(false, null, orderType, selectedDateTime), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ChangeOrderDateEvent(false, throwable.getMessage(), orderType, selectedDateTime));
        return false;
    }
}
