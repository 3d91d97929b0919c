/*
 * Starts a payment screen for a given charge string. payByWx and payByAlipay both run a
 * PaymentTask whose background step just returns the charge. On the main thread the task shows an
 * error dialog for a null charge, or otherwise launches the app's WXPayEntryActivity for a result
 * with REQUEST_CODE_PAYMENT. The outcome comes back to the context activity's onActivityResult.
 */
package com.customer.enjoybeauty.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.utils.L;

public class PingPayUtils {

    public Activity context;
    /**
     * Request code matched in onActivityResult; it is public and not final, so any code can change
     * it.
     */
    public static int REQUEST_CODE_PAYMENT = 100;
    private String charge;

    public PingPayUtils(Activity context) {
        this.context = context;
    }

    /**
     * The task checks the charge passed to its constructor, while the intent reads the field
     * assigned after execute; onPostExecute runs later on the main thread, so the field is set by
     * then.
     */
    public void payByWx(String type, float amount, String charge) {
        new PaymentTask(charge)
                .execute(new PaymentRequest(type, amount));
        this.charge = charge;
    }


    public void payByAlipay(String type, float amount, String charge) {
        new PaymentTask(charge)
                .execute(new PaymentRequest(type, amount));
        this.charge = charge;
    }

    /**
     * Joins the title with each non-empty message on its own line and drops null or empty parts;
     * context must be an activity that can still show a dialog.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    public interface PayListener {
        void onSuccess();

        void onFailure();
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        private String mCharge;

        public PaymentTask(String charge) {
            mCharge = charge;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // No work happens off the main thread; the charge passes straight to onPostExecute.
            return mCharge;
        }

        @Override
        protected void onPostExecute(String data) {
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                L.d("charge", data);
                Intent intent = new Intent();
                String packageName = context.getPackageName();
                // The class name is built from the app's own package, so the activity must be
                // declared as packageName.wxapi.WXPayEntryActivity.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                context.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    class PaymentRequest {
        String channel;
        float amount;

        public PaymentRequest(String channel, float amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }
}
