/*
 * Downloads the province list from Area.Q5 with a GET request and no parameters, then reports it
 * as a GetProvinceListEvent on the default EventBus. A successful body becomes a list of Area, and
 * an HTTP error goes to handleErr with its status code and body. An exception from the request or
 * parsing makes shouldReRunOnThrowable post a failure event and decline a retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.events.GetProvinceListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetProvinceListJob extends BaseJob {
    public GetProvinceListJob() {
        // With no fields, every instance builds the same request; the shared group makes
        // overlapping instances run one after another.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_province_list_job"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response rsp = GetRequest.requestSync("Area.Q5", null);
        String rspStr = rsp.body().string();

        if (rsp.isSuccessful()) {
            SimpleParser<Area> areaSimpleParser = new SimpleParser<>(Area.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<Area> proviceList = JSONUtil.parseList(e, areaSimpleParser);
            EventBus.getDefault().post(new GetProvinceListEvent(true, null, proviceList));
        }else{
            handleErr(new GetProvinceListEvent(false,null,null),rsp.code(),rspStr);
        }


    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetProvinceListEvent(false, throwable.getMessage(),null));

        return false;
    }
}
