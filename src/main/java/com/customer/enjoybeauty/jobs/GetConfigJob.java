/*
 * Loads app configuration with the "SYS.CFG" request, which takes no parameters, and stores it
 * through DataCenter. On success it reads the phone number and the share, about and privacy URLs
 * from the JSON body and saves them. It then posts a GetConfigEvent that carries only the phone.
 * On a non-success status, handleErr gets a failed event, the code and the body.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.events.GetConfigEvent;
import com.customer.enjoybeauty.network.request.PostRequest;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetConfigJob extends BaseJob {

    public GetConfigJob() {
        super(new Params(JobPriority.HIGH)
                .requireNetwork()
                .groupBy("get_config"));
    }

    @Override
    public void onRun() throws Throwable {
        // BaseJob's own onRun runs first, before the request is sent.
        super.onRun();
        Response response = PostRequest.requestSync("SYS.CFG", null);
        String body = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jsonObject = new JSONObject(body);
            // optString gives an empty string for a missing key instead of throwing, so a partial
            // config still saves and posts success.
            String phone = jsonObject.optString("Phone");
            String shareUrl = jsonObject.optString("ShareUrl");
            String aboutUrl = jsonObject.optString("AboutUrl");
            String privacyUrl = jsonObject.optString("PrivacyUrl");

            // Saving happens before the event is posted, so receivers can read the stored values
            // from DataCenter when the event arrives.
            DataCenter.getInstance().savePhone(phone);
            DataCenter.getInstance().saveUrl(shareUrl, "shareUrl");
            DataCenter.getInstance().saveUrl(aboutUrl, "aboutUrl");
            DataCenter.getInstance().saveUrl(privacyUrl, "privacyUrl");

            EventBus.getDefault().post(new GetConfigEvent(true, null, phone));
        } else {
            handleErr(new GetConfigEvent(false, null, null), response.code(), body);
        }
    }
}
