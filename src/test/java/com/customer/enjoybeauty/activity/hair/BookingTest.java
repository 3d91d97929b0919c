/*
 * Robolectric tests book the first item of a hair screen's grid as the demo user, using helpers
 * shared from HairTest. book keeps MainActivity's controller in a field and pauses that screen, so
 * newestOrder can resume it after the booking flow returns to it. If an unpaid order exists, the
 * booking sends the user back to the orders tab. Once that order is cancelled, the flow goes
 * through the time slots, the order confirmation and the payment screen. The payment's result is
 * passed back by hand, and the test checks that every booking screen is finishing and that the new
 * unpaid order comes first.
 */
package com.customer.enjoybeauty.activity.hair;

import static com.customer.enjoybeauty.Screens.follow;
import static com.customer.enjoybeauty.Screens.settle;
import static com.customer.enjoybeauty.Screens.toast;
import static com.customer.enjoybeauty.activity.hair.HairTest.click;
import static com.customer.enjoybeauty.activity.hair.HairTest.eq;
import static com.customer.enjoybeauty.activity.hair.HairTest.hair;
import static com.customer.enjoybeauty.activity.hair.HairTest.next;
import static com.customer.enjoybeauty.activity.hair.HairTest.rows;
import static com.customer.enjoybeauty.activity.hair.HairTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.activity.MainActivity;
import com.customer.enjoybeauty.activity.hair.item.CheckAppointmentTimeActivity;
import com.customer.enjoybeauty.activity.hair.item.HairItemDetailActivity;
import com.customer.enjoybeauty.activity.hair.item.OrderConfirmActivity;
import com.customer.enjoybeauty.entity.Artificer;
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

/** Booking an item of the grid: the unpaid-order check, the time slots, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Rule
    public final TestBackend server = new TestBackend();

    /**
     * The controller, not just the activity, is kept so that main can be paused before the booking
     * and resumed after it.
     */
    private ActivityController<MainActivity> main;
    private HairActivity hair;

    /** The demo user taps 预约 on the grid's first item of a home tile; the main screen stays behind. */
    private HairItemDetailActivity book(int tile) {
        // setup runs MainActivity through create, start and resume before the hair screen is
        // opened from it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        hair = hair(main.get(), tile);
        ViewGroup grid = hair.findViewById(R.id.hair_item_recycler_view);
        eq(true, () -> grid.getChildCount() > 0);
        // Main is paused before the grid tap, so it stays behind the screens the booking opens.
        main.pause();
        grid.getChildAt(0).performClick();
        HairItemDetailActivity d = follow(HairItemDetailActivity.class);
        // The wait ends once tv_name holds more than the bare "技师：" label, which shows that the
        // item and its artificer have loaded.
        eq(true, () -> !text(d, R.id.tv_name).equals("技师：")); // the item and its artificer are in
        click(d, R.id.make_appointment);
        return d;
    }

    /** The main screen, back in front, shows the orders tab with the newest order first. */
    private void newestOrder(String item) {
        main.resume();
        assertTrue(((RadioButton) main.get().findViewById(R.id.order)).isChecked());
        // Only the first row of the first orders page is read: its item name and its status.
        eq("项目：" + item + ",待支付", () -> {
            ViewGroup orders = page(main.get().findViewById(R.id.sub_pager), 0).findViewById(R.id.autoload_listview);
            return rows(orders, R.id.tv_prj_name, 1) + "," + rows(orders, R.id.tv_status, 1);
        });
    }

    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void anUnpaidOrderSendsTheUserToTheOrdersTab() {
        server.loginDemo();
        // The seed's unpaid order makes the booking return to MainActivity and finish the hair
        // screen.
        book(R.id.img_mei_fa);
        next(MainActivity.class);
        assertTrue(hair.isFinishing());
        newestOrder("精剪造型");
    }

    @Test
    public void bookingPicksAFreeSlotConfirmsAndPaysUnpaid() {
        server.loginDemo();
        // Order 10009 is cancelled first so that no unpaid order stops the booking.
        assertTrue(server.run(new CancelOrderJob(10009, 0), CancelOrderEvent.class).isSuccess); // the seed's unpaid order
        HairItemDetailActivity d = book(R.id.img_mei_jia);
        CheckAppointmentTimeActivity times = next(CheckAppointmentTimeActivity.class);
        // the artificer crosses to the screen in a parcel, its city too
        Parcel parcel = Parcel.obtain();
        ((Artificer) times.getIntent().getParcelableExtra(CheckAppointmentTimeActivity.ARTIFICER)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(330100, Artificer.CREATOR.createFromParcel(parcel).getCityID());
        ViewPager pager = times.findViewById(R.id.sub_pager);
        // The times screen offers 30 day pages, and the first title begins with today.
        eq(30, () -> pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().getPageTitle(0).toString().startsWith("今天"));
        // Confirming before picking a slot only shows a toast asking for a time.
        click(times, R.id.tv_confirm);
        assertEquals("请选择预约时间", toast());
        // Today's slots up to now are taken.
        ViewGroup today = (ViewGroup) page(pager, 0);
        eq(true, () -> today.getChildCount() > 0);
        // Times are compared as zero-padded 24-hour "HH:mm" strings, which sort like times
        // ("09:30" < "10:00"). Slots before one minute ago must be disabled.
        String now = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 60000));
        for (int i = 0; i < today.getChildCount(); i++) {
            String slot = ((TextView) today.getChildAt(i).findViewById(R.id.tv_time_of_day)).getText().toString();
            if (slot.compareTo(now) < 0) assertFalse(slot, today.getChildAt(i).isEnabled());
        }
        // In three days 10:30 is booked (a paid order of the demo user's); 11:00 is free.
        ((ViewGroup) ((ViewGroup) times.findViewById(R.id.pager_title_strip)).getChildAt(0)).getChildAt(3).performClick();
        eq("10:00,10:30,11:00", () -> rows((ViewGroup) page(pager, 3), R.id.tv_time_of_day, 3));
        ViewGroup day = (ViewGroup) page(pager, 3);
        assertEquals("可预约,已预约,可预约", rows(day, R.id.tv_status, 3));
        assertFalse(day.getChildAt(1).isEnabled());
        day.getChildAt(2).performClick();
        // The expected date adds three days of 86,400,000 ms each to now.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        assertEquals("预约时间：" + date + " 11:00", text(times, R.id.tv_book_time));
        // scrolled to the end and back, only 11:00 shows chosen
        for (int dy : new int[]{10000, -10000}) {
            day.scrollBy(0, dy);
            settle(100);
            for (int i = 0; i < day.getChildCount(); i++) {
                View slot = day.getChildAt(i);
                assertEquals(((TextView) slot.findViewById(R.id.tv_time_of_day)).getText().equals("11:00"), slot.isSelected());
            }
        }
        assertTrue(day.getChildAt(2).isSelected());
        click(times, R.id.tv_confirm);
        OrderConfirmActivity confirm = follow(OrderConfirmActivity.class);
        // The item price of 98.0 minus a 10.0 discount leaves 88.00 to pay.
        eq("抵扣10.0元,实付金额：88.00", () -> text(confirm, R.id.tv_score_discount) + "," + text(confirm, R.id.tv_real_pay));
        assertEquals("纯色美甲,￥98.0,指尖艺术美甲(滨江店),小雅," + date + " 11:00", String.join(",", text(confirm, R.id.tv_service_name),
                text(confirm, R.id.tv_price), text(confirm, R.id.tv_store_name), text(confirm, R.id.tv_artificer_name),
                text(confirm, R.id.tv_book_time)));
        click(confirm, R.id.wxpay_layout);
        click(confirm, R.id.tv_confirm);
        // A one-element array lets the lambda keep the started intent it reads.
        ShadowActivity.IntentForResult[] started = {null};
        eq(WXPayEntryActivity.class.getName(), () -> (started[0] = shadowOf(confirm).getNextStartedActivityForResult()).intent.getComponent().getClassName());
        Intent pay = started[0].intent;
        String charge = pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // The charge must use the "wx" channel with amount 8800, which is 88.00 in cents.
        assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"amount\":8800"));
        // The payment screen is built from the same intent, and its result is handed back to the
        // confirm screen by hand.
        WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        shadowOf(confirm).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付失败", toast());
        // After the failed payment, all four booking screens are finishing and the new order is
        // listed first as unpaid.
        assertTrue(confirm.isFinishing() && times.isFinishing() && d.isFinishing() && hair.isFinishing());
        newestOrder("纯色美甲");
    }
}
