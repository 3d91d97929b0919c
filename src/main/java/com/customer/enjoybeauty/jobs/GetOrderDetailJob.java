/*
 * Loads the detail of one order with "Order.Q2" and posts a GetOrderDetailEvent. The request sends
 * the current user's ID and token from DataCenter plus the order ID. A successful body is parsed
 * with Gson into a single OrderDetail. A non-success status is passed to handleErr with a failed
 * event, the code and the body. A throwable from onRun posts a failed event with its message, and
 * the job is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.OrderDetail;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetOrderDetailEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderDetailJob extends BaseJob {
    /**
     * Sent as OrderID; since it is a long, IDs beyond the int range pass through unchanged.
     */
    private long orderId;

    public GetOrderDetailJob(long orderId) {
        // All order-detail jobs share one group, so opening several orders queues their requests
        // one after another.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_order_detail"));
        this.orderId = orderId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The user is read at run time, so the token sent is the current one.
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("OrderID", orderId);
        Response response = PostRequest.requestSync("Order.Q2", params);
        String responseString = response.body().string();
        JSONObject jsonObject = new JSONObject(responseString);
        if (response.isSuccessful()) {
            SimpleParser<OrderDetail> parser = new SimpleParser<>(OrderDetail.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            OrderDetail orderDetail = parser.parse(jsonElement);
            EventBus.getDefault().post(new GetOrderDetailEvent(true, null, orderDetail));
        } else {
            handleErr(new GetOrderDetailEvent(false,null,null), response.code(), responseString);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetOrderDetailEvent(false, throwable.getMessage(), null));
        return false;
    }
}
