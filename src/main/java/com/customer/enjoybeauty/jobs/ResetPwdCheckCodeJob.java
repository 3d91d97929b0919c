/*
 * Asks the SYS.M3 endpoint to send a password-reset check code to a mobile number and reports the
 * outcome as a SendCheckCodeEvent. Exceptions during the run post a failure event carrying the
 * exception message, and the job is not re-run.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPwdCheckCodeJob extends BaseJob {

    private String mobile;

    public ResetPwdCheckCodeJob(String mobile) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("ResetPwdCheckCodeJob"));
        this.mobile = mobile;
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("Mobile", this.mobile);
        Response response = GetRequest.requestSync("SYS.M3", formData);
        String body = response.body().string();
        // With a successful status the event simply mirrors Flag, so a false or missing Flag posts
        // a failure without going through handleErr.
        if (response.isSuccessful()) {
            JSONObject jb = new JSONObject(body);
            EventBus.getDefault().post(new SendCheckCodeEvent(jb.optBoolean("Flag"), null));
        } else {
            handleErr(new SendCheckCodeEvent(false, null), response.code(), body);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new SendCheckCodeEvent(false, throwable.getMessage()));
        return false;
    }
}
