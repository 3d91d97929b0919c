/*
 * Fetches one page of the signed-in user's collected service items and reports the result on the
 * default EventBus. onRun reads the current user from DataCenter and sends a "Collection.Q3"
 * request with the user's ID, token and paging values. It then parses the reply body into
 * ServiceItem objects. A successful reply posts a GetCollectServiceItemListEvent with success true
 * and the list, and a non-success HTTP code goes to handleErr with a failed event. Any throwable
 * from onRun ends in shouldReRunOnThrowable, which posts a failed event with the message and stops
 * retries.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetCollectServiceItemListEvent;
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

// 获取收藏的项目
public class GetCollectServiceItemListJob extends BaseJob {
    /**
     * Page number and page size, sent unchanged as PageIndex and PageSize; no range check is done
     * here.
     */
    private int pageIndex;
    private int pageSize;

    public GetCollectServiceItemListJob(int pageIndex, int pageSize) {
        // requireNetwork holds the job until the device has a connection, and the group key makes
        // jobs in this group run one at a time in queue order.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_collect_service_item"));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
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
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = PostRequest.requestSync("Collection.Q3", params);
        // The body can be read only once, so it is read before the status check and both the
        // parser and handleErr get the same text.
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<ServiceItem> parser = new SimpleParser<>(ServiceItem.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<ServiceItem> serviceItemList = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetCollectServiceItemListEvent(true, null, serviceItemList));
        } else {
            handleErr(new GetCollectServiceItemListEvent(false,null,null), response.code(), responseString);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false tells the queue not to retry, so this failure event is the last one
        // posted for this job.
        EventBus.getDefault().post(new GetCollectServiceItemListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
