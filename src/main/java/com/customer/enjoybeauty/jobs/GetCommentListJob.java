/*
 * Runs a caller-named request for a list of order comments and posts a GetCommentListEvent for
 * every outcome. The job sends the given method and parameter map through PostRequest. It parses a
 * successful body into OrderComment objects via SimpleParser and JSONUtil.parseList, then posts
 * them with success true. A non-success status goes to handleErr with a failed event, and a
 * throwable from onRun posts a failed event with its message without a retry.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.entity.OrderComment;
import com.customer.enjoybeauty.events.GetCommentListEvent;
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

/**
 * 获取项目评论列表
 */
public class GetCommentListJob extends BaseJob {
    private Map<String, Object> params;
    private String method;
    private int index;

    /**
     * method is the request name, passed straight to PostRequest, and params are sent exactly as
     * given. index is never sent; it is copied into every event so receivers can match a reply to
     * its request.
     */
    public GetCommentListJob(String method, int index, Map<String, Object> params) {
        // All comment-list jobs share one group, so requests for different indexes run one after
        // another rather than in parallel.
        super(new Params(JobPriority.HIGH).requireNetwork().groupBy("get_comment_list"));
        this.method = method;
        this.params = params;
        this.index = index;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Response response = PostRequest.requestSync(method, params);
        // The body is consumed here, before the status check, so the failure path can still pass
        // the text to handleErr.
        String responseString = response.body().string();
        if (response.isSuccessful()) {
            SimpleParser<OrderComment> parser = new SimpleParser<>(OrderComment.class);
            JsonElement jsonElement = new JsonParser().parse(responseString);
            List<OrderComment> commentList = JSONUtil.parseList(jsonElement, parser);
            EventBus.getDefault().post(new GetCommentListEvent(true, null, index, commentList));
        } else {
            handleErr(new GetCommentListEvent(false, null, index, null), response.code(), responseString);
        }

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The index goes into the failure event too, so a receiver waiting on that index learns
        // the request ended.
        EventBus.getDefault().post(new GetCommentListEvent(false, throwable.getMessage(), index, null));
        return false;
    }
}
