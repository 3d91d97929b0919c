/*
 * Requests a list of service items from SI.Q1 with caller-supplied parameters and reports it as a
 * GetProjectListEvent on the default EventBus. No user ID or token is added; the map is sent as
 * given. Success yields a ServiceItem list, an HTTP error is passed to handleErr, and a thrown
 * exception posts one failure event.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.events.GetProjectListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class GetProjectListJob extends BaseJob {

    private Map<String, Object> params;

    public GetProjectListJob(Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_hair_project"));
        // The map is kept by reference, so changes the caller makes to it before the job runs are
        // sent with the request.
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        Response rsp = PostRequest.requestSync("SI.Q1", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<ServiceItem> serviceItemParser = new SimpleParser<>(ServiceItem.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<ServiceItem> projectList = JSONUtil.parseList(e, serviceItemParser);
            EventBus.getDefault().post(new GetProjectListEvent(true, null, projectList));
        }else{
            handleErr(new GetProjectListEvent(false,null,null), rsp.code(), rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetProjectListEvent(false, throwable.getMessage(),null));
        return false;
    }
}
