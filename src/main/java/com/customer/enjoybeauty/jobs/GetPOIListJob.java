/*
 * Asks the LBS.Q1 action for points of interest near a longitude and latitude and reports them as
 * a GetPOIListEvent on the default EventBus. No user credentials are sent. On success the body is
 * parsed as a list of plain strings; an HTTP error is handed to handleErr, and any exception
 * raised while running leads to a single failure event with no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.GetPOIListEvent;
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

public class GetPOIListJob extends BaseJob {

    private double LNG;
    private double LAT;

    protected GetPOIListJob(double LNG, double LAT) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_poi_list"));
        this.LNG = LNG;
        this.LAT = LAT;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> param = new HashMap<>();
        param.put("LNG", LNG);
        param.put("LAT", LAT);

        Response rsp = PostRequest.requestSync("LBS.Q1", param);
        String rspStr = rsp.body().string();

        if (rsp.isSuccessful()) {
            // Each element is converted by a SimpleParser for String, so subscribers receive a
            // List of strings.
            SimpleParser<String> parser = new SimpleParser<>(String.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<String> datalist = JSONUtil.parseList(e, parser);
            EventBus.getDefault().post(new GetPOIListEvent(true, null, datalist));
        }else{
            handleErr(new GetPOIListEvent(false,null,null),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetPOIListEvent(false, throwable.getMessage(),null));
        return false;
    }
}
