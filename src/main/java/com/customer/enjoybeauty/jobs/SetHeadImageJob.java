/*
 * Uploads a new head image file for the current user to the User.C1 endpoint, authenticating with
 * the UserID and Token held by DataCenter. On success the URL returned by the server travels in a
 * SetHeadImageEvent; other responses go to handleErr, and thrown exceptions post a failure event
 * without a retry. The stored User is read but not changed here.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.SetHeadImageEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetHeadImageJob extends BaseJob {

    private File file;

    public SetHeadImageJob(File file) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("set_headImage"));
        this.file = file;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // A user must already be stored in DataCenter before this job runs; its ID and Token
        // authenticate the upload.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> formData = new HashMap<>();
        formData.put("UserID", user.getUserID());
        formData.put("Token", user.getToken());
        // The file and the form fields go out together in one request through sendFile rather than
        // requestSync.
        Response response = PostRequest.sendFile("User.C1", this.file, formData);
        String body = response.body().string();
        JSONObject jb = new JSONObject(body);
        // Success needs the HTTP status and no false "Flag" (the answer may carry none). optString
        // yields "" rather than null when HeadImageUrl is absent.
        if (response.isSuccessful() && jb.optBoolean("Flag", true)) {
            String imageUrl = jb.optString("HeadImageUrl");
            EventBus.getDefault().post(new SetHeadImageEvent(true, null, imageUrl));
        } else {
            handleErr(new SetHeadImageEvent(false, null, null), response.code(), body);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new SetHeadImageEvent(false, throwable.getMessage(), null));
        return false;
    }
}
