/*
 * Fetches the user's messages with "MSG.Q1" and a caller-built parameter map, and posts the result
 * as a GetMessageListEvent. The reply is parsed as one MessageModel object rather than as a list.
 * Non-success statuses go to handleErr with a failed event. A throwable from the run posts a
 * failed event with its message and is not retried.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.MessageModel;
import com.customer.enjoybeauty.events.GetMessageListEvent;
import com.customer.enjoybeauty.network.parser.SimpleParser;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

// 获取消息列表

public class GetMessageListJob extends BaseJob {
    private Map<String, Object> params;

    public GetMessageListJob(Map<String, Object> params) {
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_message_list"));
        this.params = params;
    }

    @Override
    public void onRun() throws Throwable {
        // BaseJob's onRun runs before the request is sent.
        super.onRun();
        Response response = PostRequest.requestSync("MSG.Q1", params);
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<MessageModel> parser = new SimpleParser<>(MessageModel.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            // The whole body maps to a single MessageModel, not a list.
            MessageModel model = parser.parse(jsonElement);
            EventBus.getDefault().post(new GetMessageListEvent(true, null, model));
        } else {
            handleErr(new GetMessageListEvent(false,null,null), response.code(), responseString);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means this failure event is the only report, and the job is dropped.
        EventBus.getDefault().post(new GetMessageListEvent(false, throwable.getMessage(), null));
        return false;
    }
}
