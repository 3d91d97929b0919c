/*
 * Fetches service items for an artificer with "SI.Q5" using a parameter map built by the caller,
 * and posts them as a GetListByArtificerEvent. A successful body is parsed into a list of
 * ServiceItem, and a non-success status goes to handleErr with a failed event. A throwable from
 * onRun posts a failed event with its message and stops retries. Unlike the collection jobs, this
 * job adds no user ID or token, so only what the caller put in the map is sent.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.events.GetListByArtificerEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class GetListByArtificerJob extends BaseJob {
    /**
     * The whole request body; the job neither adds nor removes entries.
     */
    private Map<String, Object> params;

    public GetListByArtificerJob(Map<String, Object> params) {
        // Grouped with other artificer-project jobs so they run one at a time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_artificer_project"));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync("SI.Q5", params);
        // Consumed once here, then shared by the parser and the error path.
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<ServiceItem> parser = new SimpleParser<>(ServiceItem.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<ServiceItem> serviceItemList = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetListByArtificerEvent(true, null, serviceItemList));
        } else {
            handleErr(new GetListByArtificerEvent(false,null,null), response.code(), responseString);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetListByArtificerEvent(false, throwable.getMessage(), null));
        return false;
    }
}
