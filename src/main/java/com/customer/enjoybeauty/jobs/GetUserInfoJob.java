/*
 * Sends the stored user's ID and token to User.Q1 and parses the 2xx body into a new User. It
 * copies those same credentials onto that User and replaces DataCenter's user only if that user is
 * still the one asked about. The success event carries the profile either way. A non-2xx status
 * goes to handleErr, and a throw posts a failure event with no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the current user's profile and stores it in DataCenter, keeping the stored ID and
 * token, before posting a GetUserInfoEvent.
 */
public class GetUserInfoJob extends BaseJob {

    public GetUserInfoJob() {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_user_info"));
    }

    @Override
    public void onRun() throws Throwable {
        // Captures the user at the start, so the comparison below can tell whether the stored user
        // has changed meanwhile.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        Response rsp = PostRequest.requestSync("User.Q1", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            User info = new SimpleParser<>(User.class).parse(new JsonParser().parse(rspStr));
            // Copies the sent ID and token onto the parsed profile, so a stored profile keeps the
            // same credentials whatever the response contains.
            info.setUserID(user.getUserID());
            info.setToken(user.getToken());
            // A logout while this request was on its way stands: only the same user is updated.
            if (DataCenter.getInstance().getUser().getUserID() == user.getUserID()) {
                DataCenter.getInstance().setUser(info);
            }
            // Posted even when the stored user was not replaced, so subscribers still receive the
            // fetched profile.
            EventBus.getDefault().post(new GetUserInfoEvent(true, null, info));
        } else {
            handleErr(new GetUserInfoEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetUserInfoEvent(false, throwable.getMessage(), null));
        return false;
    }
}
