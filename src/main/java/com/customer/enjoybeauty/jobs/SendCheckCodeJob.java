/*
 * Requests a check code for a phone number from the SYS.M1 endpoint, passing the isVoice and
 * isCheckExist flags through as form fields, and posts a SendCheckCodeEvent with the result.
 * ResetPwdCheckCodeJob posts the same event type with the same arguments.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.SendCheckCodeEvent;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class SendCheckCodeJob extends BaseJob {

    private String phoneNum;
    /**
     * Both flags are sent to the server unchanged as boolean form values; the job gives them no
     * meaning of its own.
     */
    private boolean isVoice, isCheckExist;

    public SendCheckCodeJob(String phoneNum, boolean isVoice, boolean isCheckExist) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("send_check_code_job"));
        this.phoneNum = phoneNum;
        this.isVoice = isVoice;
        this.isCheckExist = isCheckExist;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("Mobile", this.phoneNum);
        formData.put("IsCheckExist", this.isCheckExist);
        formData.put("IsVoice", this.isVoice);
        Response response = GetRequest.requestSync("SYS.M1", formData);
        String body = response.body().string();
        // Only the HTTP status picks the branch; the event's success value comes straight from
        // Flag, which is false when absent.
        if (response.isSuccessful()) {
            JSONObject jb = new JSONObject(body);
            EventBus.getDefault().post(new SendCheckCodeEvent(jb.optBoolean("Flag"), null));
        } else {
            handleErr(new SendCheckCodeEvent(false, null), response.code(), body);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false tells the job queue to drop the job after the failure event, so an
        // exception never triggers a second code request.
        EventBus.getDefault().post(new SendCheckCodeEvent(false, throwable.getMessage()));
        return false;
    }
}
