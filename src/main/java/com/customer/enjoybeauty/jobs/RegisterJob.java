package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.events.BaseEvent;
import com.customer.enjoybeauty.events.RegisterEvent;

/**
 * Registers a mobile after checking its code; stores the new user like LoginJob and posts a
 * RegisterEvent.
 */
public class RegisterJob extends LoginJob {

    public RegisterJob(String phone, String pwd, String checkCode, String deviceID, double lat, double lng) {
        super("User.A3", deviceID, lat, lng);
        params.put("Mobile", phone);
        params.put("Pwd", pwd);
        params.put("CheckCode", checkCode);
    }

    @Override
    protected BaseEvent event(boolean isSuccess, String errMsg) {
        return new RegisterEvent(isSuccess, errMsg);
    }
}
