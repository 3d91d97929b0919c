/*
 * Uploads a comment on a consumed order together with a list of files, and reports the outcome as
 * a ConsumeCommentEvent on the default EventBus. A 2xx reply posts an event whose success flag is
 * the reply's Flag field, so a refused comment arrives as a failure with no message. Other
 * statuses go to handleErr, and exceptions post a failure carrying their message without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.ConsumeCommentEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConsumeCommentJob extends BaseJob {
    private Map<String, Object> params;
    private List<File> files;

    /**
     * The caller supplies the whole form, including any credentials the server needs; this job
     * adds nothing to it.
     */
    public ConsumeCommentJob(Map<String, Object> params, List<File> files) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("ConsumeCommentJob"));
        this.params = params;
        this.files = files;
    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.sendFiles("Order.C7", files, params);
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            JSONObject result = new JSONObject(responseStr);
            EventBus.getDefault().post(new ConsumeCommentEvent(result.optBoolean("Flag"), null));
        } else {
            handleErr(new ConsumeCommentEvent(false, null), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConsumeCommentEvent(false, throwable.getMessage()));
        return false;
    }
}
