/*
 * Loads the service categories for one industry type from SC.Q1 with a GET request and reports
 * them as a GetServiceCategoryListEvent on the default EventBus. The only parameter is
 * IndustryType. A successful body is parsed into a ServiceCategory list and a non-2xx status is
 * passed to handleErr with the code and body. An exception thrown while running posts a failure
 * event carrying its message, after which the job is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.ServiceCategory;
import com.customer.enjoybeauty.events.GetServiceCategoryListEvent;
import com.customer.enjoybeauty.network.parser.JSONUtil;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.GetRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class GetServiceCategoryListJob extends BaseJob {
    private int industryType;

    public GetServiceCategoryListJob(int industryType) {
        // All instances share one group, so requests for different industry types still run one at
        // a time.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("GetServiceCategoryListJob"));
        this.industryType = industryType;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("IndustryType", industryType);
        Response rsp = GetRequest.requestSync("SC.Q1", params);
        String rspStr = rsp.body().string();
        if (rsp.isSuccessful()) {
            SimpleParser<ServiceCategory> scParser = new SimpleParser<>(ServiceCategory.class);
            JsonElement jsonElement = new JsonParser().parse(rspStr);
            List<ServiceCategory> scList = JSONUtil.parseList(jsonElement, scParser);
            EventBus.getDefault().post(new GetServiceCategoryListEvent(true, null, scList));
        }else{
            handleErr(new GetServiceCategoryListEvent(false,null,null), rsp.code(),rspStr);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetServiceCategoryListEvent(false, throwable.getMessage(),null));

        return false;
    }
}
