/*
 * Loads the adverts for one display position and posts them as a GetAdvertListEvent. It needs no
 * user credentials and uses GetRequest. Gson's JsonParser reads the reply, and JSONUtil.parseList
 * with a SimpleParser turns it into Advert objects. Non-2xx replies go to handleErr with a null
 * list, and exceptions post a failure without retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.Advert;
import com.customer.enjoybeauty.events.GetAdvertListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class GetAdvertListJob extends BaseJob {
    /**
     * Sent unchanged as the Position parameter; the job does not check its range.
     */
    private int position;

    public GetAdvertListJob(int position) {
        super(new com.path.android.jobqueue.Params(JobPriority.HIGH).requireNetwork().groupBy("GetAdvertListJob"));
        this.position = position;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Position", position);
        Response response = GetRequest.requestSync("SYS.A1", params);
        String responseStr = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<Advert> parser = new SimpleParser<>(Advert.class);
            // A malformed body makes Gson throw, and the exception is reported through
            // shouldReRunOnThrowable.
            JsonElement je = new JsonParser().parse(responseStr);
            List<Advert> dataList = JSONUtil.parseList(je, parser);
            EventBus.getDefault().post(new GetAdvertListEvent(true, null, dataList));
        } else {
            handleErr(new GetAdvertListEvent(false, null, null), response.code(), responseStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetAdvertListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
