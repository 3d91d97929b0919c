/*
 * Fetches one shop's details from Shop.Q2 and reports them as a GetShopDetailEvent on the default
 * EventBus. onRun sends the signed-in user's ID and token from DataCenter along with the shop ID.
 * It parses a successful body into a single ShopDetail and sends a non-2xx reply to handleErr. If
 * anything throws, shouldReRunOnThrowable posts a failure event with the message and refuses a
 * retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.ShopDetail;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetShopDetailEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GetShopDetailJob extends BaseJob {
    private long shopId;

    public GetShopDetailJob(long shopId) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("shop_detail"));
        this.shopId = shopId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The credentials are read when the job runs rather than when it is built, so they reflect
        // the session at that moment.
        User u = DataCenter.getInstance().getUser();
        Map<String, Object> param = new HashMap<>();
        param.put("UserID", u.getUserID());
        param.put("Token", u.getToken());
        param.put("ShopID", shopId);

        Response rsp = PostRequest.requestSync("Shop.Q2", param);
        String rspStr = rsp.body().string();

        if (rsp.isSuccessful()) {
            SimpleParser<ShopDetail> parser = new SimpleParser<>(ShopDetail.class);
            JsonElement e = new JsonParser().parse(rspStr);
            ShopDetail shopDetail = parser.parse(e);
            EventBus.getDefault().post(new GetShopDetailEvent(true, null, shopDetail));
        }else{
            handleErr(new GetShopDetailEvent(false, null,null),rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetShopDetailEvent(false, throwable.getMessage(),null));

        return false;
    }

}
