/*
 * Requests a list of hot cities with "Area.Q3", limited by a Top count, and posts it as a
 * GetHotCityListEvent. A successful body is parsed into Area objects. A non-success status goes to
 * handleErr with a failed event, the code and the body. A throwable from onRun posts a failed
 * event with the exception message, and the job is not rerun.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.events.GetHotCityListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetHotCityListJob extends BaseJob {
    /**
     * Sent as the Top parameter; for example, 8 puts Top=8 in the request. No bound is checked
     * here.
     */
    private int top;

    protected GetHotCityListJob(int top) {
        // Protected constructor: only this package or subclasses can create the job.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_hot_city"));
        this.top = top;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("Top", top);
        Response response = PostRequest.requestSync("Area.Q3", params);
        // Read before the status check because the body can be consumed only once.
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Area> parser = new SimpleParser<>(Area.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<Area> areaList = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetHotCityListEvent(true, null, areaList));
        } else {
            handleErr(new GetHotCityListEvent(false, null, null), response.code(), responseString);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetHotCityListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
