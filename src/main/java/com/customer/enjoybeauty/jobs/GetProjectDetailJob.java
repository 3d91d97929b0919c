/*
 * Fetches the details of one service item from SI.Q2 and reports them as a GetProjectDetailEvent
 * on the default EventBus. The session user's ID and token from DataCenter are sent with the item
 * ID. A successful body is parsed into a single ServiceItem and a non-2xx status goes to handleErr
 * with the code and body. An exception thrown by the request or parsing results in a failure event
 * carrying its message and no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetProjectDetailEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GetProjectDetailJob extends BaseJob {
    private long serviceItemID;

    public GetProjectDetailJob(long serviceItemID) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_project_detail"));
        this.serviceItemID = serviceItemID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("ServiceItemID",serviceItemID);

        Response rsp = PostRequest.requestSync("SI.Q2", params);
        // The body is consumed once and kept as a string because the error path also needs it.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<ServiceItem> serviceItemParser = new SimpleParser<>(ServiceItem.class);
            JsonElement e = new JsonParser().parse(rspStr);
            ServiceItem serviceItem = serviceItemParser.parse(e);
            EventBus.getDefault().post(new GetProjectDetailEvent(true, null, serviceItem));
        }else{
            handleErr(new GetProjectDetailEvent(false,null,null),rsp.code(),rspStr);
        }
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetProjectDetailEvent(false, throwable.getMessage(),null));

        return false;
    }
}
