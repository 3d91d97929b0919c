/*
 * Runs an Alipay payment through static state shared by every caller. goPay stores the activity,
 * order, trade object and listener, then hands an AlipayBuildSignJob to JobManager. pay runs the
 * SDK PayTask on a new thread and posts its raw result string to mHandler, which branches on the
 * result status. Status 9000 starts a server verification job, whose AlipayVerifyEvent reaches
 * onEventMainThread; 8000 and every other code call the listener directly. Because the listener
 * and order live in static fields, a second goPay before the first finishes replaces them for both
 * payments.
 */
package com.customer.enjoybeauty.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.customer.enjoybeauty.events.AlipayVerifyEvent;
import com.customer.enjoybeauty.jobs.AlipayBuildSignJob;
import com.customer.enjoybeauty.jobs.AlipayVerifyJob;
import com.customer.enjoybeauty.pay.alipay.Result;
import com.customer.enjoybeauty.tools.JobManager;

public class AlipayUtils {

    /**
     * Activity from the latest goPay, held statically until the next call replaces it.
     */
    private static Activity context;
    private static final int SDK_PAY_FLAG = 1;
    private static String Token;

    private static long OrderID;
    private static int TradeObj;

    private static long UserID;
    private static PayListener mListener;

    /**
     * Built when the class loads with the no-argument Handler constructor, so it binds to the
     * looper of the thread that first loads AlipayUtils, and that thread must have one.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //去后台验证签名
                        verifierSign(resultObj.result);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            T.showShort("支付结果确认中");
                            // onSuccess here only means the payment is awaiting confirmation, not
                            // that it was verified.
                            if (mListener != null) {
                                mListener.onSuccess();
                            }
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            T.showShort("支付失败");
                            if (mListener != null) {
                                mListener.onFailure();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Must run before pay, because the listener stored here is the one the handler and the verify
     * event report to.
     */
    public static void goPay(FragmentActivity activity, long orderID, int TradeObject, PayListener listener) {
        context = activity;
        OrderID = orderID;
        TradeObj = TradeObject;
        mListener = listener;
        JobManager.addJob(new AlipayBuildSignJob(OrderID, TradeObj));
    }

    /**
     * payInfo goes unchanged to PayTask.pay, which blocks, hence the separate thread; the result
     * comes back through mHandler rather than as a return value.
     */
    public static void pay(final Activity activity, final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Handing the result to the handler makes the listener callbacks and the T calls
                // run on the handler's looper instead of this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void verifierSign(String sign) {
        JobManager.addJob(new AlipayVerifyJob(sign));
    }

    /**
     * Last step after a 9000 status: the server verdict in the event picks onSuccess or onFailure,
     * and on failure the event's errMsg is shown.
     */
    public void onEventMainThread(AlipayVerifyEvent event) {
        if (event.isSuccess) {
            T.showShort("支付成功！");
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else {
            T.showShort(event.errMsg);
            if (mListener != null) {
                mListener.onFailure();
            }
        }
    }

    /**
     * Listener passed to goPay; each pay result leads to one of these calls, and for status 9000
     * the call waits for the verification event.
     */
    public interface PayListener {

        void onSuccess();

        void onFailure();
    }
}
