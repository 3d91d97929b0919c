/*
 * Fetches one page of the artificers the current user has collected and posts it as a
 * GetCollectArtificerListEvent. The request sends user id, token, page index and page size to
 * Collection.Q2. A 2xx reply is parsed with Gson and turned into Artificer objects by
 * JSONUtil.parseList. Every event, success or failure, carries the caller's type string back
 * unchanged. Non-2xx replies go to handleErr, and exceptions post a failure without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetCollectArtificerListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCollectArtificerListJob extends BaseJob {
    private int pageIndex;
    private int pageSize;
    /**
     * Never sent to the server; it is only returned in each event so the receiver can route the
     * page.
     */
    private String type;

    /**
     * Page index comes before page size: new GetCollectArtificerListJob(1, 20, t) asks for page 1
     * with 20 items.
     */
    public GetCollectArtificerListJob(int pageIndex, int pageSize,String type) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("get_collect_artificer"));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type=type;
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
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = PostRequest.requestSync("Collection.Q2", params);
        String json = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Artificer> parser = new SimpleParser<>(Artificer.class);
            JsonElement je = new JsonParser().parse(json);
            List<Artificer> dataList = JSONUtil.parseList(je, parser);
            EventBus.getDefault().post(new GetCollectArtificerListEvent(true, null,dataList,type));
        } else {
            handleErr(new GetCollectArtificerListEvent(false, null,null,type), response.code(), json);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCollectArtificerListEvent(false, throwable.getMessage(),null,type));
        return false;
    }
}
