/*
 * Deletes a message on the server using caller-supplied parameters and posts a DeleteMessageEvent.
 * The event carries the map's MessageID value so the receiver knows which message the result
 * refers to.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.DeleteMessageEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class DeleteMessageJob extends BaseJob {
    public Map<String, Object> params;

    public DeleteMessageJob(Map<String, Object> params) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("delete_message"));
        this.params=params;
    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("MSG.C2", params);
        String json = response.body().string();
        // Parsing comes before the status check, so a non-JSON error body throws before handleErr
        // can be reached.
        JSONObject result=new JSONObject(json);
        if (response.isSuccessful()) {
            if(result.optBoolean("Flag")) {
                // MessageID is echoed as the caller's Object, of whatever type was put in the map.
                EventBus.getDefault().post(new DeleteMessageEvent(true, null, params.get("MessageID")));
            }else {
                EventBus.getDefault().post(new DeleteMessageEvent(false, "删除失败", params.get("MessageID")));
            }
        } else {
            handleErr(new DeleteMessageEvent(false, null, params.get("MessageID")), response.code(), json);
        }
    }
}
