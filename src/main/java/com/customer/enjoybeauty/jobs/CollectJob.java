/*
 * Sends the user's ID and token with an item ID to the server method the caller names, and reports
 * through a CollectEvent tagged with collectType. A 2xx reply is treated as success whatever its
 * Flag is, and the server's msg text rides in the event's errMsg field even then. Other statuses
 * go through handleErr, and exceptions post a failed event without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CollectEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏 / 取消收藏; the request method is given by {@code method}
 */
public class CollectJob extends BaseJob {

    private String method;
    private int id;
    /**
     * Not sent to the server; it is only copied into each CollectEvent so subscribers get it back.
     */
    private int collectType;

    /**
     * method is the request method name posted to, so one job serves different collection actions;
     * credentials are read from DataCenter when the job runs.
     */
    public CollectJob(String method, int id, int collectType,long userID,String token) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("collection"));
        this.method = method;
        this.id = id;
        this.collectType = collectType;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());
        map.put("ID", id);
        Response response = PostRequest.requestSync(method, map);
        String jsonResult = response.body().string();
        // Parsing happens before the status check, so a non-JSON body throws and is reported
        // through shouldReRunOnThrowable.
        final JSONObject jo = new JSONObject(jsonResult);
        if (response.isSuccessful()) {
            EventBus.getDefault().post(new CollectEvent(true, jo.optString("msg"), collectType));
        } else {
            handleErr(new CollectEvent(false, null,collectType), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new CollectEvent(false, throwable.getMessage(), collectType));
        return false;
    }
}
