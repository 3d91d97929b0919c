/*
 * Fetches the full industry list with "Industry.Q1" and no parameters, then parses a successful
 * body into Industry objects and posts them in a GetIndustryListEvent. A non-success status is
 * handed to handleErr with a failed event, and a throwable from the run posts a failed event with
 * its message. onAdded and onCancel are not overridden here, so BaseJob's versions apply.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Industry;
import com.customer.enjoybeauty.events.GetIndustryListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetIndustryListJob extends BaseJob {

    public GetIndustryListJob() {
        // The group key is the class name, so only one industry-list job runs at a time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetIndustryListJob"));
    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("Industry.Q1", null);
        String body = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Industry> parser = new SimpleParser<>(Industry.class);
            JsonElement jsonElement = new JsonParser().parse(body);
            List<Industry> data = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetIndustryListEvent(true, null, data));
        } else {
            handleErr(new GetIndustryListEvent(false, null, null), response.code(), body);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No retry: the failure event here is the final result for this job.
        EventBus.getDefault().post(new GetIndustryListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
