/*
 * Fetches another user's profile as a network job and reports the result as a
 * GetOtherUserInfoEvent on the default EventBus. onRun posts the session user's credentials plus
 * the target ID to User.Q2. It then posts either the parsed User or a failure routed through
 * handleErr. An exception reaches shouldReRunOnThrowable, which posts a failure event and ends the
 * job.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetOtherUserInfoEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GetOtherUserInfoJob extends BaseJob {
    private long targetUserId;

    public GetOtherUserInfoJob(long targetUserId) {
        // The group key is a fixed string, so every job of this class runs one at a time whatever
        // its target ID, and none starts until the device has a network connection.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("target_userId"));
        this.targetUserId = targetUserId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User u = DataCenter.getInstance().getUser();
        Map<String, Object> param = new HashMap<>();
        param.put("UserID", u.getUserID());
        param.put("Token", u.getToken());
        param.put("TargetUserID", targetUserId);

        Response rsp = PostRequest.requestSync("User.Q2", param);
        // The body is read once here, before the status check, so the same text can feed either
        // the parser or handleErr.
        String rspStr = rsp.body().string();

        if (rsp.isSuccessful()) {
            SimpleParser<User> userParser = new SimpleParser<>(User.class);
            JsonElement e = new JsonParser().parse(rspStr);
            User userinfo = userParser.parse(e);
            EventBus.getDefault().post(new GetOtherUserInfoEvent(true, null, userinfo));
        }else{
            handleErr(new GetOtherUserInfoEvent(false,null,null),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetOtherUserInfoEvent(false, throwable.getMessage(),null));
        return false;
    }

}
