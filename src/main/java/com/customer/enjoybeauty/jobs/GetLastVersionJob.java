/*
 * Asks the server for the latest version record with "SYS.VER" and posts it as a
 * GetLastVersionEvent. Unlike the list jobs, it parses the body as one VersionLog object by
 * calling the parser directly rather than JSONUtil.parseList. Non-success statuses go to
 * handleErr, while thrown errors post a failed event with the message and the job is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.VersionLog;
import com.customer.enjoybeauty.events.GetLastVersionEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

public class GetLastVersionJob extends BaseJob {

    public GetLastVersionJob() {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetLastVersionJob"));
    }

    @Override
    public void onRun() throws Throwable {
        // null is passed as the parameter map, so no arguments are sent with this request.
        Response response = PostRequest.requestSync("SYS.VER", null);
        String body = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<VersionLog> parser = new SimpleParser<>(VersionLog.class);
            JsonElement jsonElement = new JsonParser().parse(body);
            // A single object is expected here, not a list.
            VersionLog vl = parser.parse(jsonElement);
            EventBus.getDefault().post(new GetLastVersionEvent(true, null, vl));
        } else {
            handleErr(new GetLastVersionEvent(false, null, null), response.code(), body);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetLastVersionEvent(false, throwable.getMessage(), null));
        return false;
    }
}
