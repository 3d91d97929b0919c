/*
 * Runs the Alipay payment flow under Robolectric against TestBackend. A logged-in demo user opens
 * MainActivity, and goPay asks the server to sign order 10009. The signed string comes back in an
 * AlipayBuildSignEvent. Passing it to pay must end in the listener's onFailure and the
 * payment-failed toast, because no payment is made.
 */
package com.customer.enjoybeauty.utils;

import static com.customer.enjoybeauty.Screens.open;
import static com.customer.enjoybeauty.Screens.settleUntil;
import static com.customer.enjoybeauty.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.events.AlipayBuildSignEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alipay's own payment path: the server signs the order, the SDK (its stand-in, unpaid) answers the listener. */
@RunWith(RobolectricTestRunner.class)
public class AlipayUtilsTest {
    @Rule
    public final TestBackend server = new TestBackend();

    @Test
    public void anUnpaidPaymentReportsFailure() {
        server.loginDemo();
        MainActivity activity = open(MainActivity.class);
        // Records which callback ran, so the test can both wait on it and check it.
        StringBuilder answer = new StringBuilder();
        TestBackend.Waiter<AlipayBuildSignEvent> signed = TestBackend.expect(AlipayBuildSignEvent.class);
        AlipayUtils.goPay(activity, 10009, 1, new AlipayUtils.PayListener() {
            public void onSuccess() { answer.append("success"); }

            public void onFailure() { answer.append("failure"); }
        });
        AlipayBuildSignEvent sign = signed.await();
        assertTrue(sign.sign.startsWith("out_trade_no=\"10009\""));
        // As the order confirmation screen does on this event.
        AlipayUtils.pay(activity, sign.sign);
        // Lets the app run until one of the callbacks has appended to answer, instead of checking
        // as soon as pay returns.
        settleUntil(() -> answer.length() > 0);
        assertEquals("failure", answer.toString());
        assertEquals("支付失败", toast());
    }
}
