/*
 * Creates a booking order on the server from caller-supplied fields and posts a
 * CreateBookingOrderEvent carrying the new order id read from the reply's OrderID field. Non-2xx
 * replies go to handleErr with an id of 0, and exceptions post a failure with id 0 without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.CreateBookingOrderEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.customer.enjoybeauty.utils.TypeTranUtils;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class CreateBookingOrderJob extends BaseJob {
    private Map<String, Object> params;

    public CreateBookingOrderJob(Map<String, Object> params) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("CreateBookingOrderJob"));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("Order.C1", params);
        String responseStr = response.body().string();
        // The body is parsed before the status is checked, so an error reply that is not JSON
        // throws here and is reported through shouldReRunOnThrowable rather than handleErr.
        JSONObject result = new JSONObject(responseStr);
        // Success depends only on the HTTP status; no Flag field is read.
        if (response.isSuccessful()) {
            EventBus.getDefault().post(new CreateBookingOrderEvent(true, null,TypeTranUtils.str2long(result.optString("OrderID"))));
        } else {
            handleErr(new CreateBookingOrderEvent(false, null,0L), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new CreateBookingOrderEvent(false, throwable.getMessage(),0L));
        return false;
    }
}
