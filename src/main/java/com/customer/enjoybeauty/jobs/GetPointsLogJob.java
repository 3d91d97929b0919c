/*
 * Loads one page of the signed-in user's points log from User.Q4 and reports it as a
 * GetPointsLogEvent on the default EventBus. The page size and index come from the constructor,
 * while the user ID and token are read from DataCenter at run time. On success the body becomes a
 * list of PointLog, on an HTTP error it goes to handleErr with the status code, and any thrown
 * exception posts a failure event without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.PointLog;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetPointsLogEvent;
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

public class GetPointsLogJob extends BaseJob {
    private int PageSize;
    private int PageIndex;

    public GetPointsLogJob(int PageSize,int PageIndex,long  userID, String token) {
        // Jobs in the points_log group run one at a time, so requests for several pages are sent
        // one after another rather than together.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("points_log"));
        this.PageSize=PageSize;
        this.PageIndex=PageIndex;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User u=DataCenter.getInstance().getUser();
        Map<String, Object> param = new HashMap<>();
        param.put("UserID",u.getUserID());
        param.put("Token",u.getToken());
        param.put("PageIndex", PageIndex);
        param.put("PageSize", PageSize);

        Response rsp = PostRequest.requestSync("User.Q4", param);
        String rspStr = rsp.body().string();

        if (rsp.isSuccessful()) {
            SimpleParser<PointLog> pointLogParser = new SimpleParser<>(PointLog.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<PointLog> pointLogList = JSONUtil.parseList(e, pointLogParser);
            EventBus.getDefault().post(new GetPointsLogEvent(true, null, pointLogList));
        }else{
            handleErr(new GetPointsLogEvent(false,null,null),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetPointsLogEvent(false, throwable.getMessage(),null));
        return false;
    }
}
