package com.customer.enjoybeauty.activity.hair;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.started;
import static com.customer.enjoybeauty.Screens.toast;
import static com.customer.enjoybeauty.activity.hair.HairDetailTest.text;
import static com.customer.enjoybeauty.activity.hair.HairTest.click;
import static com.customer.enjoybeauty.activity.hair.HairTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.hair.item.CheckAppointmentTimeActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.item.OrderConfirmActivity;
import com.customer.enjoybeauty.events.CancelOrderEvent;
import com.customer.enjoybeauty.jobs.CancelOrderJob;
import com.customer.enjoybeauty.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Booking from the item screen: the unpaid-order check, the time slots, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Rule
    public final TestBackend server = new TestBackend();

    private ActivityController<MainActivity> main;
    private HairActivity hair;

    /** From the home tile to the first item of the grid, the main screen left behind. */
    private HairItemDetailActivity firstItem(int tile) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(tile).performClick();
        hair = follow(HairActivity.class);
        settle(500);
        main.pause();
        ((ViewGroup) hair.findViewById(R.id.hair_item_recycler_view)).getChildAt(0).performClick();
        HairItemDetailActivity d = follow(HairItemDetailActivity.class);
        settle(500);
        click(d, R.id.make_appointment);
        return d;
    }

    /** The main screen back in front shows the orders tab. */
    private ViewGroup ordersTab() {
        main.resume();
        settle(500);
        assertTrue(((RadioButton) main.get().findViewById(R.id.order)).isChecked());
        ViewPager pager = main.get().findViewById(R.id.sub_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.autoload_listview);
    }

    @Test
    public void anUnpaidOrderSendsTheUserToTheOrdersTab() {
        server.loginDemo();
        firstItem(R.id.img_mei_fa);
        started(MainActivity.class);
        assertTrue(hair.isFinishing());
        ViewGroup orders = ordersTab();
        assertEquals("项目：精剪造型,待支付", rows(orders, R.id.tv_prj_name, 1) + "," + rows(orders, R.id.tv_status, 1));
    }

    @Test
    public void bookingPicksAFreeSlotConfirmsAndPaysUnpaid() {
        server.loginDemo();
        server.run(new CancelOrderJob(10009, 0), CancelOrderEvent.class); // the demo user's unpaid order
        HairItemDetailActivity d = firstItem(R.id.img_mei_jia);
        CheckAppointmentTimeActivity times = follow(CheckAppointmentTimeActivity.class);
        settle(500);
        ViewPager pager = times.findViewById(R.id.sub_pager);
        assertEquals(30, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().getPageTitle(0).toString().startsWith("今天"));
        click(times, R.id.tv_confirm);
        assertEquals("请选择预约时间", toast());
        // Today's slots up to now are taken.
        String now = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 60000));
        ViewGroup today = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        for (int i = 0; i < today.getChildCount(); i++) {
            String slot = ((TextView) today.getChildAt(i).findViewById(R.id.tv_time_of_day)).getText().toString();
            if (slot.compareTo(now) < 0) assertTrue(slot, !today.getChildAt(i).isEnabled());
        }
        // In three days 10:30 is booked (a paid order of the demo user's); 11:00 is free.
        ((ViewGroup) times.findViewById(R.id.pager_title_strip)).getChildAt(0).getClass();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) times.findViewById(R.id.pager_title_strip)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        settle(500);
        ViewGroup day = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        assertEquals("10:30,已预约", rows(day, R.id.tv_time_of_day, 2).substring(6) + "," + ((TextView) day.getChildAt(1).findViewById(R.id.tv_status)).getText());
        assertTrue(!day.getChildAt(1).isEnabled());
        day.getChildAt(2).performClick();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        assertEquals("预约时间：" + date + " 11:00", text(times, R.id.tv_book_time));
        click(times, R.id.tv_confirm);
        OrderConfirmActivity confirm = follow(OrderConfirmActivity.class);
        settle(500);
        assertEquals("纯色美甲,￥98.0,指尖艺术美甲(滨江店),小雅," + date + " 11:00,抵扣10.0元,实付金额：88.00",
                String.join(",", text(confirm, R.id.tv_service_name), text(confirm, R.id.tv_price), text(confirm, R.id.tv_store_name),
                        text(confirm, R.id.tv_artificer_name), text(confirm, R.id.tv_book_time), text(confirm, R.id.tv_score_discount),
                        text(confirm, R.id.tv_real_pay)));
        click(confirm, R.id.wxpay_layout);
        click(confirm, R.id.tv_confirm);
        settle(500);
        ShadowActivity.IntentForResult pay = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        String charge = pay.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"amount\":8800"));
        WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
        shadowOf(confirm).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        settle(300);
        assertEquals("支付失败", toast());
        assertTrue(confirm.isFinishing() && times.isFinishing() && d.isFinishing() && hair.isFinishing());
        ViewGroup orders = ordersTab();
        assertEquals("项目：纯色美甲,待支付", rows(orders, R.id.tv_prj_name, 1) + "," + rows(orders, R.id.tv_status, 1));
    }
}
