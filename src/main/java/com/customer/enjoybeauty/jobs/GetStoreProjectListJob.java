/*
 * Requests a list of service items from SI.Q6 with a caller-built parameter map and reports them
 * as a GetStoreProjectListEvent on the default EventBus. The map is sent as given and a successful
 * body becomes a ServiceItem list. A non-2xx status is passed to handleErr, and an exception
 * thrown by the request or parsing posts a failure event with its message without any retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.events.GetStoreProjectListEvent;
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

public class GetStoreProjectListJob extends BaseJob {
    private Map<String, Object> params;

    public GetStoreProjectListJob(Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_store_project"));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        Response rsp = PostRequest.requestSync("SI.Q6", params);
        // The body is read once into a string so the same text serves the parser on success and
        // handleErr on failure.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<ServiceItem> parser = new SimpleParser<>(ServiceItem.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<ServiceItem> datalist = JSONUtil.parseList(e, parser);
            EventBus.getDefault().post(new GetStoreProjectListEvent(true, null, datalist));
        }else{
            handleErr(new GetStoreProjectListEvent(false,null,null), rsp.code(), rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetStoreProjectListEvent(false, throwable.getMessage(),null));
        return false;
    }
}
