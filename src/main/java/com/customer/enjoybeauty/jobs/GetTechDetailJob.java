/*
 * Posts the current user's credentials and one artificer ID to ATC.Q2. A 2xx body is parsed into a
 * single Artificer and posted in a success event. Other statuses go to handleErr with a failure
 * event, and a throw in onRun posts a failure event with its message. The job is never run again.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetTechDetailEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one artificer's detail and posts a GetTechDetailEvent.
 */
public class GetTechDetailJob extends BaseJob {
    private long artificerID;

    public GetTechDetailJob(long artificerID) {
        // Jobs in the get_tech_detail group run one at a time, and only when a network is
        // available.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_tech_detail"));
        this.artificerID = artificerID;
    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("ArtificerID", artificerID);
        Response rsp = PostRequest.requestSync("ATC.Q2", params);
        // Read before the status check so that either branch can use the body, since OkHttp allows
        // only one read.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            Artificer artificer = new SimpleParser<>(Artificer.class).parse(new JsonParser().parse(rspStr));
            EventBus.getDefault().post(new GetTechDetailEvent(true, null, artificer));
        } else {
            handleErr(new GetTechDetailEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetTechDetailEvent(false, throwable.getMessage(), null));
        return false;
    }
}
