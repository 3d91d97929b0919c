/*
 * Fetches one page of the signed-in user's orders, filtered by a flag, with "Order.Q1", and posts
 * a GetOrderListEvent. The user ID and token come from DataCenter when the job runs, while the
 * flag, page index and page size come from the constructor. A successful body becomes a list of
 * Order objects, and a non-success status goes to handleErr. A throwable from the run posts a
 * failed event with its message and is not retried. Every event, success or failure, carries the
 * flag so receivers can tell which filtered list it belongs to.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.Order;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetOrderListEvent;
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

public class GetOrderListJob extends BaseJob {
    /**
     * Sent as Flag and echoed in each event. For example, GetOrderListJob(2, 1, 10) sends Flag=2,
     * PageIndex=1 and PageSize=10, and every event it posts reports flag 2.
     */
    private int flag;
    private int pageIndex;
    private int pageSize;

    public GetOrderListJob(int flag, int pageIndex, int pageSize) {
        // Jobs for every flag share this one group, so requests for different order lists run one
        // at a time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetOrderListJob"));
        this.flag = flag;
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
        params.put("Flag", flag);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = PostRequest.requestSync("Order.Q1", params);

        // Read before the status check because the body can be read only once and both branches
        // need it.
        String responseString = response.body().string();

        if (response.isSuccessful()) {
            SimpleParser<Order> orderParser = new SimpleParser<>(Order.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<Order> orderList = JSONUtil.parseList(jsonElement, orderParser);
            EventBus.getDefault().post(new GetOrderListEvent(true, null, flag, orderList));
        } else {
            handleErr(new GetOrderListEvent(false,null,flag,null), response.code(), responseString);
        }

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetOrderListEvent(false, throwable.getMessage(), flag, null));
        return false;
    }
}
