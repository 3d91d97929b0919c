// Stands in for the Alipay SDK's payment: the user cancels (6001) unless a test set paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set by tests only. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
