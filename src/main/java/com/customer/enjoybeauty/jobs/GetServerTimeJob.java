/*
 * Asks SRV.T.2 for the server's current time via GET and reports it as a GetServerTimeEvent on the
 * default EventBus. The reply is read as a JSON object and only its nowDate string is forwarded.
 * orderType is never sent to the server but is copied into the success, HTTP-error and exception
 * events alike.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.GetServerTimeEvent;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetServerTimeJob extends BaseJob {

    /**
     * Sent as the format parameter; the reply's nowDate text is forwarded without parsing.
     */
    private String format = "yyyy-MM-dd HH:mm:ss";
    private  int orderType;

    public GetServerTimeJob(int orderType) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetServerTimeJob"));
        this.orderType = orderType;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> param = new HashMap<>();
        param.put("format", format);
        Response rsp = GetRequest.requestSync("SRV.T.2", param);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            JSONObject jo = new JSONObject(rspStr);
            // optString does not throw when nowDate is missing, but a body that is not a JSON
            // object makes the constructor throw, which ends in shouldReRunOnThrowable.
            EventBus.getDefault().post(new GetServerTimeEvent(true, null, jo.optString("nowDate"),orderType));
        }else{
            handleErr(new GetServerTimeEvent(false, null,null,orderType),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // One attempt only; the orderType still travels with the failure event.
        EventBus.getDefault().post(new GetServerTimeEvent(false, throwable.getMessage(),null,orderType));
        return false;
    }
}
