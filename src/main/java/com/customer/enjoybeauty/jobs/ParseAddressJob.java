/*
 * Posts a latitude and longitude to LBS.Q2 and parses a 2xx body into an AddressParse for a
 * success event. Other statuses go to handleErr with a failure event, and a throw in onRun posts a
 * failure event without a retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.AddressParse;
import com.customer.enjoybeauty.events.ParseAddressEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a point to its place and posts a ParseAddressEvent. The int argument is not sent.
 */
public class ParseAddressJob extends BaseJob {
    private double lat;
    private double lng;

    public ParseAddressJob(double lat, double lng, int type) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("parse_address"));
        this.lat = lat;
        // Only the two coordinates are kept, so they are the only values onRun sends.
        this.lng = lng;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("LAT", lat);
        params.put("LNG", lng);
        Response rsp = PostRequest.requestSync("LBS.Q2", params);
        // Read once before the status check, so the error branch can pass the body to handleErr.
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            AddressParse address = new SimpleParser<>(AddressParse.class).parse(new JsonParser().parse(rspStr));
            EventBus.getDefault().post(new ParseAddressEvent(true, null, address));
        } else {
            handleErr(new ParseAddressEvent(false, null, null), rsp.code(), rspStr);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ParseAddressEvent(false, throwable.getMessage(), null));
        return false;
    }
}
