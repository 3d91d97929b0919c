/*
 * Posts a longitude and latitude to LBS.Q3 and parses a 2xx body into a City. It stores that City
 * in DataCenter, then posts a CityChangeEvent and then the success event. A non-2xx status goes to
 * handleErr with a failure event, and a throw posts a failure event with no retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.events.CityChangeEvent;
import com.customer.enjoybeauty.events.ParseCurrentCityEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a point to its city and district, makes that the current city in DataCenter (with a
 * CityChangeEvent, as a picked city has) and posts a ParseCurrentCityEvent.
 */
public class ParseCurrentCityJob extends BaseJob {
    private double lng;
    private double lat;

    /**
     * Longitude comes first, the reverse of ParseAddressJob's order, so callers must pass the
     * arguments in this order.
     */
    public ParseCurrentCityJob(double lng, double lat) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("parse_current_city"));
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("LNG", lng);
        params.put("LAT", lat);
        Response rsp = PostRequest.requestSync("LBS.Q3", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            City city = new SimpleParser<>(City.class).parse(new JsonParser().parse(rspStr));
            // Stored before either event is posted, so subscribers to both events can read the new
            // city from DataCenter.
            DataCenter.getInstance().setCity(city);
            // Posted before the parse result, so listeners for a city change receive their event
            // first.
            EventBus.getDefault().post(new CityChangeEvent());
            EventBus.getDefault().post(new ParseCurrentCityEvent(true, null, city));
        } else {
            handleErr(new ParseCurrentCityEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ParseCurrentCityEvent(false, throwable.getMessage(), null));
        return false;
    }
}
