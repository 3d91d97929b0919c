/*
 * Updates one profile field of the current user on the server: each job posts a single FieldName
 * and FieldValue pair, with the stored UserID and Token, to the User.C2 endpoint. The result
 * arrives as a SetUserInfoEvent, true only when the status succeeds and Flag is true. The local
 * User in DataCenter is not modified here. All jobs of this type share one group, so several
 * queued field edits run one after another.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.SetUserInfoEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetUserInfoJob extends BaseJob {

    /**
     * Both strings are sent as given, so changing several fields takes one job per field.
     */
    private String fieldName, fieldValue;

    public SetUserInfoJob(String fieldName, String fieldValue) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("setUserInfo"));
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> formData = new HashMap<>();
        formData.put("UserID", user.getUserID());
        formData.put("Token", user.getToken());
        formData.put("FieldName", this.fieldName);
        formData.put("FieldValue", this.fieldValue);
        Response response = PostRequest.requestSync("User.C2", formData);
        String body = response.body().string();
        JSONObject jb = new JSONObject(body);
        if (response.isSuccessful() && jb.optBoolean("Flag")) {
            EventBus.getDefault().post(new SetUserInfoEvent(true, null));
        } else {
            handleErr(new SetUserInfoEvent(false, null), response.code(), body);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The exception message becomes the event's error text, and returning false keeps the job
        // queue from retrying.
        EventBus.getDefault().post(new SetUserInfoEvent(false, throwable.getMessage()));
        return false;
    }

}
