package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.entity.User;

/**
 * Logs in again with the stored user ID and token; posts a LoginEvent like LoginJob.
 */
public class LoginByTokenJob extends LoginJob {

    public LoginByTokenJob(String deviceID, double lat, double lng) {
        super("User.A2", deviceID, lat, lng);
    }

    @Override
    public void onRun() throws Throwable {
        User user = DataCenter.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        super.onRun();
    }
}
