/*
 * Uploads one file with the caller's parameters to User.C4. Success requires both a 2xx status and
 * a true Flag in the JSON body. Anything else goes to handleErr with a failure event, and a throw
 * posts a failure event and is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.ImproveInfoEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Completes the profile: uploads the avatar with the caller's params (credentials, Nickname,
 * TrueName, Sex, Birthday).
 */
public class ImproveInfoJob extends BaseJob {
    private File file;
    private Map<String, Object> params;

    public ImproveInfoJob(File file, Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("improve_info"));
        this.file = file;
        this.params = params;
    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.sendFile("User.C4", file, params);
        String body = response.body().string();
        // The body is parsed before the status check, so a body that is not a JSON object throws,
        // and that case is reported through shouldReRunOnThrowable.
        JSONObject jb = new JSONObject(body);
        // optBoolean gives false when Flag is missing or not a boolean, so that case counts as a
        // failure.
        if (response.isSuccessful() && jb.optBoolean("Flag")) {
            EventBus.getDefault().post(new ImproveInfoEvent(true, null));
        } else {
            handleErr(new ImproveInfoEvent(false, null), response.code(), body);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ImproveInfoEvent(false, throwable.getMessage()));
        return false;
    }
}
