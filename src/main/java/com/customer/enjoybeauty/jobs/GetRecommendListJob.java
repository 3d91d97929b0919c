/*
 * Requests a list of Artificer entries from ATC.Q3 using a caller-built parameter map and reports
 * it as a GetRecommendListEvent on the default EventBus. Nothing is added to the map before it is
 * posted. Success yields the parsed list, an HTTP error goes to handleErr, and any exception ends
 * the job with a single failure event.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.events.GetRecommendListEvent;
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

public class GetRecommendListJob extends BaseJob {
    private Map<String, Object> params;

    public GetRecommendListJob(Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetRecommendListJob"));
        // The map is stored as passed, not copied, and posted unchanged when the job runs.
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        Response rsp = PostRequest.requestSync("ATC.Q3", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<Artificer> recommendListParser = new SimpleParser<>(Artificer.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<Artificer> artificerList = JSONUtil.parseList(e, recommendListParser);
            EventBus.getDefault().post(new GetRecommendListEvent(true, null, artificerList));
        }else{
            handleErr(new GetRecommendListEvent(false,null,null), rsp.code(), rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new GetRecommendListEvent(false, throwable.getMessage(),null));
        return false;
    }
}
