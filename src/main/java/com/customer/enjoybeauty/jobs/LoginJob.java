/*
 * Sends the params map to the chosen method (User.A1 for the public constructor) and parses a 2xx
 * body into a User. That User replaces DataCenter's user before the event is posted. Subclasses
 * choose the method through the protected constructor, add keys to params, and may override event
 * to post their own event type. A non-2xx status goes to handleErr, and a throw posts a failure
 * event and is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.BaseEvent;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with mobile and password. The returned user (with its token) is stored in DataCenter
 * before the LoginEvent is posted.
 */
public class LoginJob extends BaseJob {
    private String method;
    /**
     * Protected so that subclasses can add their own keys, in the constructor or in onRun before
     * calling super.onRun.
     */
    protected Map<String, Object> params = new HashMap<>();

    public LoginJob(String phone, String pwd, String deviceID, double lat, double lng) {
        // Sets up the method and the device and location keys first, then adds the mobile and
        // password.
        this("User.A1", deviceID, lat, lng);
        params.put("Mobile", phone);
        params.put("Pwd", pwd);
    }

    protected LoginJob(String method, String deviceID, double lat, double lng) {
        // All login-style jobs share the login group, so they run one at a time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("login"));
        this.method = method;
        params.put("DeviceID", deviceID);
        params.put("LAT", lat);
        params.put("LNG", lng);
    }

    @Override
    public void onRun() throws Throwable {
        Response rsp = PostRequest.requestSync(method, params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            User user = new SimpleParser<>(User.class).parse(new JsonParser().parse(rspStr));
            // Stored before posting, so a subscriber that reads DataCenter when the event arrives
            // sees the new user.
            DataCenter.getInstance().setUser(user);
            EventBus.getDefault().post(event(true, null));
        } else {
            handleErr(event(false, null), rsp.code(), rspStr);
        }
    }

    /**
     * The event this job posts.
     */
    protected BaseEvent event(boolean isSuccess, String errMsg) {
        // Used for success, HTTP failure and thrown errors alike, so overriding it changes the
        // event type on all three paths.
        return new LoginEvent(isSuccess, errMsg);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Routed through event so that subclasses report thrown errors with their own event type.
        // Returning false stops a rerun.
        EventBus.getDefault().post(event(false, throwable.getMessage()));
        return false;
    }
}
