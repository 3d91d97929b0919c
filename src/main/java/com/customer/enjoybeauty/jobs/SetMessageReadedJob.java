/*
 * Sends the message ID with the stored UserID and Token to the MSG.C1 endpoint as a high-priority
 * job that waits for network access. Success requires both an HTTP success status and a true Flag;
 * anything else hands a failure event, the status code and the raw body to handleErr.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.SetMessageReadedEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Marks one message as read for the current user. Results are posted as SetMessageReadedEvent.
 */
public class SetMessageReadedJob extends BaseJob {

    /**
     * Sent unchanged as the MessageID form value.
     */
    private long messageID;

    public SetMessageReadedJob(long messageID) {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("setMessageReaded"));
        this.messageID = messageID;
    }

    @Override
    public void onRun() throws Throwable {
        // The current user must already be stored in DataCenter, because its ID and Token are read
        // before any request is made.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> formData = new HashMap<>();
        formData.put("UserID", user.getUserID());
        formData.put("Token", user.getToken());
        formData.put("MessageID", this.messageID);
        Response response = PostRequest.requestSync("MSG.C1", formData);
        String body = response.body().string();
        JSONObject jb = new JSONObject(body);
        if (response.isSuccessful() && jb.optBoolean("Flag")) {
            EventBus.getDefault().post(new SetMessageReadedEvent(true, null));
        } else {
            handleErr(new SetMessageReadedEvent(false, null), response.code(), body);
        }
    }
}
