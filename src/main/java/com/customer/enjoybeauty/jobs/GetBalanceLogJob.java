/*
 * Fetches one page of the current user's balance log and posts it as a GetBalanceLogEvent. onRun
 * sends user id, token, page index and page size to User.Q3. It parses a 2xx reply into BalanceLog
 * objects through Gson and JSONUtil.parseList, then posts the list. Non-2xx replies go to
 * handleErr with a null list, and exceptions post a failure with their message and are not
 * retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.BalanceLog;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetBalanceLogEvent;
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

public class GetBalanceLogJob extends BaseJob {
    private int PageIndex;
    private int PageSize;

    /**
     * Page size comes first here, unlike GetCollectArtificerListJob: new GetBalanceLogJob(20, 1)
     * sends PageIndex 1 and PageSize 20.
     */
    public GetBalanceLogJob(int PageSize,int PageIndex) {
        // All balance-log requests share one group, so pages requested in quick succession run one
        // at a time.
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("balance_log"));
        this.PageSize=PageSize;
        this.PageIndex=PageIndex;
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
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);
        Response response = PostRequest.requestSync("User.Q3", params);
        String json = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<BalanceLog> parser = new SimpleParser<>(BalanceLog.class);
            JsonElement je = new JsonParser().parse(json);
            List<BalanceLog> dataList = JSONUtil.parseList(je, parser);
            EventBus.getDefault().post(new GetBalanceLogEvent(true, null,dataList));
        } else {
            handleErr(new GetBalanceLogEvent(false, null,null), response.code(), json);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetBalanceLogEvent(false, throwable.getMessage(),null));
        return false;
    }
}
