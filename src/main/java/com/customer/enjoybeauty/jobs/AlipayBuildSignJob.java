/*
 * Fetches a signed order string for an Alipay payment and hands it to subscribers in an
 * AlipayBuildSignEvent. onRun reads the current user's ID and token from DataCenter and posts them
 * with the trade fields to Alipay.P1 synchronously. A 2xx reply delivers the Sign field, while
 * other statuses go through handleErr, which may also sign the user out. Exceptions end in a
 * failed event with their message, and the job is never retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.AlipayBuildSignEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务 -- 获取支付宝签名后的订单信息
 */
public class AlipayBuildSignJob extends BaseJob {

    private long tradeID;
    private int tradeObject;

    public AlipayBuildSignJob(long tradeID, int tradeObject) {
        // Jobs in the same group run one at a time, so repeated sign requests queue behind each
        // other instead of overlapping.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("AlipayBuildSignJob"));
        this.tradeID = tradeID;
        this.tradeObject = tradeObject;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());
        map.put("TradeID", tradeID);
        map.put("TradeObject", tradeObject);
        Response response = PostRequest.requestSync("Alipay.P1", map);
        String result = response.body().string();
        if (response.isSuccessful()) {
            final JSONObject jso = new JSONObject(result);
            // optString gives an empty string, not null, when Sign is absent from the reply.
            String orderInfo = jso.optString("Sign");
            EventBus.getDefault().post(new AlipayBuildSignEvent(true, null, orderInfo));
        } else {
            handleErr(new AlipayBuildSignEvent(false, null, null), response.code(), result);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new AlipayBuildSignEvent(false, throwable.getMessage(), null));
        return false;
    }
}
