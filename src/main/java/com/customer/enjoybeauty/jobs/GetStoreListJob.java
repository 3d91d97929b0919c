/*
 * Requests a list of shops from Shop.Q1 using a caller-supplied parameter map and reports it as a
 * GetStoreListEvent on the default EventBus. The map is posted unchanged and a successful body
 * becomes a ShopItem list. An HTTP error goes to handleErr with the status code and body, and any
 * thrown exception posts one failure event and ends the job.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.ShopItem;
import com.customer.enjoybeauty.events.GetStoreListEvent;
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

public class GetStoreListJob extends BaseJob {
    private Map<String, Object> params;

    public GetStoreListJob(Map<String, Object> params) {
        // Only one store-list job runs at a time because they share this group; each needs a
        // network connection before it starts.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_store_list"));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        Response rsp = PostRequest.requestSync("Shop.Q1", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<ShopItem> parser = new SimpleParser<>(ShopItem.class);
            JsonElement e = new JsonParser().parse(rspStr);
            List<ShopItem> datalist = JSONUtil.parseList(e, parser);
            EventBus.getDefault().post(new GetStoreListEvent(true, null, datalist));
        }else{
            handleErr(new GetStoreListEvent(false,null,null),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetStoreListEvent(false, throwable.getMessage(),null));
        return false;
    }
}
