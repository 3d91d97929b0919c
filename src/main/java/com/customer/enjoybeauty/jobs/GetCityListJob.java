/*
 * Loads the cities of one province and posts them as a GetCityListEvent. It sends no user
 * credentials, only the province id and name. A 2xx reply is parsed into Area objects via Gson and
 * JSONUtil.parseList. Non-2xx replies go to handleErr with a null list, and exceptions post a
 * failure with their message without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.events.GetCityListEvent;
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

public class GetCityListJob extends BaseJob {
    private int provinceID;
    private String provinceName;

    /**
     * The constructor is protected, so only classes in this package or subclasses can create the
     * job.
     */
    protected GetCityListJob(int provinceID,String provinceName) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("get_city_list"));
        this.provinceID=provinceID;
        this.provinceName=provinceName;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("ProvinceID", provinceID);
        params.put("ProvinceName", provinceName);
        Response response = PostRequest.requestSync("Area.Q2", params);
        String json = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Area> parser = new SimpleParser<>(Area.class);
            JsonElement je = new JsonParser().parse(json);
            List<Area> dataList = JSONUtil.parseList(je, parser);
            // The event carries only the list, not the province it belongs to.
            EventBus.getDefault().post(new GetCityListEvent(true, null, dataList));
        } else {
            handleErr(new GetCityListEvent(false, null, null), response.code(), json);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCityListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
