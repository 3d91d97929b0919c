/*
 * Fetches a given artificer's booking calendar for one date on behalf of the current user and
 * posts it as a GetBookingCalendarEvent. The request carries the user's id and token plus
 * ArtificerID and Date. A 2xx reply is parsed with Gson and mapped to ArtificerCalendar objects by
 * JSONUtil.parseList. Non-2xx replies go to handleErr with a null list, and exceptions post a
 * failure with their message without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.ArtificerCalendar;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetBookingCalendarEvent;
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

public class GetBookingCalendarJob extends BaseJob {
    private int artificerID;
    /**
     * Passed to the server as given; the job neither parses nor checks the date format.
     */
    private String date;

    public GetBookingCalendarJob(int artificerID, String date) {
        // Jobs in this group run one at a time, so switching dates quickly queues the requests
        // instead of running them together. Each result still arrives as its own event.
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("GetBookingCalendarJob"));
        this.artificerID = artificerID;
        this.date = date;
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
        params.put("ArtificerID", artificerID);
        params.put("Date", date);
        Response response = PostRequest.requestSync("Order.Q3", params);
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<ArtificerCalendar> simpleParser = new SimpleParser<>(ArtificerCalendar.class);
            JsonElement je = new JsonParser().parse(responseStr);
            List<ArtificerCalendar> dataList = JSONUtil.parseList(je, simpleParser);
            EventBus.getDefault().post(new GetBookingCalendarEvent(true, null, dataList));
        } else {
            handleErr(new GetBookingCalendarEvent(false, null, null), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetBookingCalendarEvent(false, throwable.getMessage(), null));
        return false;
    }
}
