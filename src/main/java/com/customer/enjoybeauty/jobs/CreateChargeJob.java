/*
 * Requests a payment charge from the server's Pingpp.CreateCharge method and posts the raw reply
 * text inside a CreateChargeEvent, leaving parsing to the receiver. Non-2xx replies go to
 * handleErr with a null payload, and exceptions post a failure with their message and are not
 * retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.CreateChargeEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CreateChargeJob extends BaseJob {
    private Map<String, Object> params;

    public CreateChargeJob(Map<String, Object> params) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("create_charge"));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("Pingpp.CreateCharge", params);
        String json = response.body().string();
        if (response.isSuccessful()) {
            // The JSON is passed on unparsed, so this job never checks its content.
            EventBus.getDefault().post(new CreateChargeEvent(true, null,json));
        } else {
            handleErr(new CreateChargeEvent(false, null,null), response.code(), json);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new CreateChargeEvent(false, throwable.getMessage(),null));
        return false;
    }
}
