/*
 * Sends the current user's feedback text to the server and posts a FeedbackEvent. Success needs
 * both a 2xx status and a true Flag. Anything else goes to handleErr with the reply's msg field,
 * and exceptions post a failure with their message without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.FeedbackEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackJob extends BaseJob {
    private String content;

    public FeedBackJob(String content) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("feedback"));
        this.content=content;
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
        params.put("Content",content);
        Response response = PostRequest.requestSync("SYS.U1", params);
        String json = response.body().string();
        // Parsed before the status check, so a non-JSON body throws and ends in
        // shouldReRunOnThrowable.
        JSONObject result=new JSONObject(json);
        // When the status is 2xx but Flag is false, handleErr still runs and receives the success
        // status code, for example 200.
        if (response.isSuccessful() && result.optBoolean("Flag")) {
            EventBus.getDefault().post(new FeedbackEvent(true, null));
        } else {
            handleErr(new FeedbackEvent(false, result.optString("msg")), response.code(), json);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new FeedbackEvent(false, throwable.getMessage()));
        return false;
    }
}
