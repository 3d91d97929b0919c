package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.BaseEvent;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the network jobs. Results are dispatched to the EventBus; unsuccessful
 * responses are turned into failed events by {@link #handleErr}.
 */
public class BaseJob extends Job {

    protected BaseJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new BaseEvent(true, throwable.getMessage()));
        return false;
    }

    /**
     * Turns a rejected response into a failed event. The body is parsed as JSON first, so a
     * non-JSON body throws JSONException out of onRun.
     */
    protected final void handleErr(BaseEvent jobEvent, int code, String result) throws JSONException {
        JSONObject jo = new JSONObject(result);
        final String msg;
        // Authorization failure: drop the stored login so the user has to sign in again
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == 40000) {
            msg = "请重新登录";
            DataCenter.getInstance().clearUser();
            // The user is read back after clearUser and stored with an empty token and ID 0, so
            // later jobs send no usable credentials.
            User user = DataCenter.getInstance().getUser();
            user.setToken("");
            user.setUserID(0L);
            DataCenter.getInstance().setUser(user);
        } else {
            msg = jo.optString("msg");
        }
        // Overwrites whatever flag and message the caller put in the event.
        jobEvent.isSuccess = false;
        jobEvent.errMsg = msg;
        EventBus.getDefault().post(jobEvent);
    }
}
