/*
 * Fetches one page of the signed-in user's collected shops and posts the outcome as a
 * GetCollectShopListEvent. The "Collection.Q1" request carries the user ID and token taken from
 * DataCenter at run time, plus the page index and size given to the constructor. A successful
 * reply is parsed with Gson into a list of ShopItem. A failing HTTP status is handed to handleErr
 * with a failed event, the status code and the raw body. Exceptions thrown while running, such as
 * a network error or malformed JSON, lead to a failed event with the exception message and no
 * retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.ShopItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetCollectShopListEvent;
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

public class GetCollectShopListJob extends BaseJob {
    /**
     * Paging values are fixed at construction, so each page needs a new job.
     */
    private int pageIndex;
    private int pageSize;

    public GetCollectShopListJob(int pageIndex, int pageSize) {
        // Jobs share the "get_collect_shop" group, so two page requests never run at the same
        // time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_collect_shop"));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The user is read when the job runs, not when it is created, so the token sent is the one
        // current at that moment.
        User user = DataCenter.getInstance().getUser();

        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = PostRequest.requestSync("Collection.Q1", params);
        // Read once before branching because the response body stream cannot be read again.
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<ShopItem> parser = new SimpleParser<>(ShopItem.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<ShopItem> shopItemList = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetCollectShopListEvent(true, null, shopItemList));
        } else {
            handleErr(new GetCollectShopListEvent(false,null,null), response.code(), responseString);
        }

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCollectShopListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
