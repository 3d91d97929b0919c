/*
 * Reads the current user's ID and token from DataCenter and posts them, with the shop ID and
 * paging values, to ATC.Q4. It waits for the response on the job's thread. A 2xx body is parsed as
 * a list of Artificer and posted in a success event. Other statuses go to handleErr with a failure
 * event, and anything thrown in onRun posts a failure event carrying the exception message.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetStoreTechnicianListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a page of a shop's artificers and posts a GetStoreTechnicianListEvent.
 */
public class GetStoreTechnicianListJob extends BaseJob {
    private int shopID;
    private int pageIndex;
    private int pageSize;

    public GetStoreTechnicianListJob(int shopID, int pageIndex, int pageSize) {
        // requireNetwork holds the job until a network is available, and groupBy makes jobs in the
        // same group run one after another, not in parallel.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_store_technician_list"));
        this.shopID = shopID;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        // The user is read when the job runs, not when it is created, so the credentials sent are
        // the ones current at that moment.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("ShopID", shopID);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response rsp = PostRequest.requestSync("ATC.Q4", params);
        // The body is read before the status check so handleErr also gets the error body. An
        // OkHttp body can be read only once.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            List<Artificer> list = JSONUtil.parseList(new JsonParser().parse(rspStr), new SimpleParser<>(Artificer.class));
            EventBus.getDefault().post(new GetStoreTechnicianListEvent(true, null, list));
        } else {
            handleErr(new GetStoreTechnicianListEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetStoreTechnicianListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
