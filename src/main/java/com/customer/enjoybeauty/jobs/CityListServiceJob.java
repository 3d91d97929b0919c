/*
 * Loads the list of service areas with a GET to Area.Q1, sending no parameters or credentials, and
 * posts a ServiceCityEvent. On a 2xx reply the body is parsed with Gson and turned into the
 * event's list by JSONUtil.parseList, using a SimpleParser for Area. Each failure path posts a
 * null list: handleErr for other statuses, or the exception message when onRun throws.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.events.ServiceCityEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 获取服务城市列表
 */
public class CityListServiceJob extends BaseJob {

    public CityListServiceJob() {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("service_city"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response response = GetRequest.requestSync("Area.Q1", null);
        String jsonResult = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Area> simpleParser = new SimpleParser<Area>(Area.class);
            // Gson's JsonParser throws on malformed text, which ends in the failed event from
            // shouldReRunOnThrowable.
            JsonElement jsonElement = new JsonParser().parse(jsonResult);
            List<Area> areaList = JSONUtil.parseList(jsonElement, simpleParser);
            EventBus.getDefault().post(new ServiceCityEvent(true, null, areaList));
        } else {
            handleErr(new ServiceCityEvent(false, null, null), response.code(), jsonResult);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ServiceCityEvent(false, throwable.getMessage(), null));
        return false;
    }
}
