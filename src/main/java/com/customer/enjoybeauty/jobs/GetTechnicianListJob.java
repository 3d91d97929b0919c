/*
 * Posts the caller's parameter map to ATC.Q1 unchanged. A 2xx body is parsed into a list of
 * Artificer for a success event, while other statuses go to handleErr. Unlike the store list job,
 * it adds no credentials itself, so the caller's map must carry any the request needs.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.events.GetTechnicianListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Fetches a page of artificers with the caller's params and posts a GetTechnicianListEvent.
 */
public class GetTechnicianListJob extends BaseJob {
    /**
     * Kept as given, not copied, so changes the caller makes before the job runs are sent too.
     */
    private Map<String, Object> params;

    public GetTechnicianListJob(Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_technician_list"));
        this.params = params;
    }

    @Override
    public void onRun() throws Throwable {
        Response rsp = PostRequest.requestSync("ATC.Q1", params);
        // Read once before the branch so the error path can pass the body on.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            List<Artificer> list = JSONUtil.parseList(new JsonParser().parse(rspStr), new SimpleParser<>(Artificer.class));
            EventBus.getDefault().post(new GetTechnicianListEvent(true, null, list));
        } else {
            handleErr(new GetTechnicianListEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetTechnicianListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
