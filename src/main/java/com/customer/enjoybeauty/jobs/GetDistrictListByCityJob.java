/*
 * Requests the districts of one city with "Area.Q4", sending both the city ID and name, and posts
 * the outcome as a GetDistrictListByCityEvent on the default EventBus. A successful body is parsed
 * into a list of City objects, and a non-success status is passed to handleErr with a failed
 * event. A throwable during the run posts a failed event with its message and is not retried. The
 * constructor is protected, so only this package or a subclass can create the job.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.events.GetDistrictListByCityEvent;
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

public class GetDistrictListByCityJob extends BaseJob {
    /**
     * Both values are sent as given; the job does not check that they refer to the same city.
     */
    private int cityId;
    private String cityName;

    protected GetDistrictListByCityJob(int cityID, String cityName) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_district_list"));
        this.cityId = cityID;
        this.cityName = cityName;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("CityID", cityId);
        params.put("CityName", cityName);
        Response response = PostRequest.requestSync("Area.Q4", params);
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            // Districts are parsed with the City entity type, so each list entry is a City object.
            SimpleParser<City> areaParser = new SimpleParser<>(City.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<City> data = JSONUtil.parseList(jsonElement, areaParser);
            EventBus.getDefault().post(new GetDistrictListByCityEvent(true, null, data));
        } else {
            handleErr(new GetDistrictListByCityEvent(false, null, null), response.code(), responseString);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false ends the job after this event; the queue will not try again.
        EventBus.getDefault().post(new GetDistrictListByCityEvent(false, throwable.getMessage(), null));
        return false;
    }
}
