/*
 * Lets the user view or pick an appointment slot across 30 days, one tab per day, starting from
 * the server's date. initData reads the open mode plus order or technician data from the intent
 * and requests the server time. Only when that time arrives are the day dates and titles built and
 * one AppointmentTimeFragment created per day; the first tab also receives the current clock time
 * so earlier slots are disabled. Fragments report picks through SelectBookTimeEvent, which sets
 * selectedDate. Confirm either queues ChangeOrderDateJob for a rebooking and closes, or forwards
 * the intent extras plus the pick to order confirmation.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.PagerSlidingTabAdapter;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetServerTimeEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.events.SelectBookTimeEvent;
import com.customer.enjoybeauty.jobs.ChangeOrderDateJob;
import com.customer.enjoybeauty.jobs.GetServerTimeJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择预约时间页面
 *
 */
public class CheckAppointmentTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ARTIFICER_ID, ORDER_ID and ORDER_TYPE feed the rebooking path; ARTIFICER supplies the
     * technician ID in the other modes.
     */
    public static final String OPEN_TYPE = "open_type";
    public static final String ARTIFICER_ID = "artificerID";
    public static final String ORDER_ID = "orderID";
    public static final String ORDER_TYPE = "orderType";

    /**
     * 查看预约时间
     */
    public static final int TYPE_CHECK = 1;
    /**
     * 选择预约时间
     */
    public static final int TYPE_CHOOSE = 2;

    /**
     * 重选预约时间
     */
    public static final int TYPE_CHOOSE_AGAIN = 3;

    /**
     * Tag for the server-time request, not an open mode.
     */
    public static final int TYPE_TIME = 4;


    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;

    /**
     * title list
     */
    private String[] titles;
    /**
     * date list
     */
    private String[] dates;
    /**
     * Built only after the server time arrives; titles, dates and fragments share indexes, one per
     * day.
     */
    private ArrayList<Fragment> fragmentList;
    public static final String ARTIFICER = "artificer";
    public static final String SERVICE_ITEM = "serviceItem";
    /**
     * 技师
     */
    private Artificer artificer;
    private ServiceItem serviceItem;
    private TextView tvBookTime;
    private View bottomLayout;
    /**
     * 打开时的类型
     */
    private int openType = TYPE_CHOOSE;
    /**
     * 日期的最大天数
     */
    private int MAX_DAYS = 30;

    /**
     * Key under which the picked date-and-time string is added to the forwarded extras.
     */
    public static final String SELECTED_DATE = "selectDate";
    /**
     * Set only from SelectBookTimeEvent; while empty, confirm just shows a hint.
     */
    private String selectedDate;
    private long orderID;
    private int orderType;
    private int artificerID;
    /**服务器的时间*/
    private String serverTime;

    @Override
    protected int initLayout() {
        return R.layout.activity_check_appointment_time;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.btn_back, R.id.tv_confirm});
        tvBookTime = findView(R.id.tv_book_time);
        bottomLayout = findView(R.id.bottom_layout);
        slidingTabStrip = findView(R.id.pager_title_strip);
        viewPager = findView(R.id.sub_pager);
        // Keeps one neighbouring page on each side alive, so adjacent days load their calendars
        // before being shown.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Needs titles, dates and serverTime from the server-time handler and, outside
     * TYPE_CHOOSE_AGAIN, a non-null artificer extra.
     */
    private void initFragments() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Fragment fragment = new AppointmentTimeFragment();
            Bundle arg = new Bundle();
            arg.putString(AppointmentTimeFragment.EXTRA_DATE, dates[i]);
            if (openType == TYPE_CHOOSE_AGAIN) {
                arg.putInt(AppointmentTimeFragment.EXTRA_ARTIFICER_ID, artificerID);
            } else {
                arg.putInt(AppointmentTimeFragment.EXTRA_ARTIFICER_ID, artificer.getArtificerID());
            }
            // Only today's tab gets the current time; on later days no slot is limited by the
            // clock.
            if (i == 0) {
                arg.putString(AppointmentTimeFragment.EXTRA_TIME, serverTime);
            }
            fragment.setArguments(arg);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new PagerSlidingTabAdapter(getSupportFragmentManager(), fragmentList, titles));
        slidingTabStrip.setViewPager(viewPager);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Falls back to TYPE_CHOOSE when the intent gives no mode.
        openType = extras.getInt(OPEN_TYPE, openType);
        artificer = extras.getParcelable(ARTIFICER);
        serviceItem = extras.getParcelable(SERVICE_ITEM);
        orderID = extras.getLong(ORDER_ID);
        orderType = extras.getInt(ORDER_TYPE);
        artificerID = extras.getInt(ARTIFICER_ID);
        refreshView();
        // Ended in the server-time handler.
        startLoading(null);
        // TYPE_TIME tags this request. The handler drops server-time events with any other
        // orderType.
        JobManager.addJob(new GetServerTimeJob(TYPE_TIME));
    }

    private void refreshView() {
        // Any mode other than TYPE_CHECK gets the choose title.
        setActionTitle(openType == TYPE_CHECK ?
                "查看预约时间" : "选择预约时间");
        // TYPE_CHOOSE_AGAIN and other values match no case, leaving bottomLayout as the layout
        // inflates it.
        switch (openType) {
            case TYPE_CHECK:
                bottomLayout.setVisibility(View.GONE);
                break;
            case TYPE_CHOOSE:
                bottomLayout.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(selectedDate)) {
                    T.showLong("请选择预约时间");
                    return;
                }
                if (openType == TYPE_CHOOSE_AGAIN) {
                    // selectedDate holds a date, a space and HH:mm; the time is sent as fractional
                    // hours, e.g. "14:30" gives 14 + 30 / 60f = 14.5.
                    String[] date = selectedDate.split(" ");
                    String bookingDate = date[0];
                    String[] time = date[1].split(":");
                    float bookingTime = Integer.parseInt(time[0]) + Integer.parseInt(time[1]) / 60f;
                    User user = DataCenter.getInstance().getUser();
                    Map<String, Object> params = new HashMap<>();
                    params.put("UserID", user.getUserID());
                    params.put("Token", user.getToken());
                    params.put("OrderID", orderID);
                    params.put("BookingDate", bookingDate);
                    params.put("BookingTime", bookingTime);
                    JobManager.addJob(new ChangeOrderDateJob(params, orderType,selectedDate));
                    // Finishes right after queueing, without waiting for the job's result.
                    finish();
                } else {
                    // Reuses the incoming extras, so the next screen also gets the technician,
                    // service item and open type.
                    Bundle extras = getIntent().getExtras();
                    extras.putString(SELECTED_DATE, selectedDate);
                    Navigation.goOrderConfirmActivity(this, extras);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


    public void onEventMainThread(SelectBookTimeEvent event) {
        // A pick from any tab overwrites the previous one.
        selectedDate = event.selectTime;
        tvBookTime.setText(String.format("预约时间：%s", selectedDate));
    }

    public void onEventMainThread(GetServerTimeEvent event) {
        // TYPE_TIME matches the tag used in initData.
        if (event.orderType == TYPE_TIME) {
            stopLoading();
            if (event.isSuccess) {
                try {
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MM月dd日");
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat yearHourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");
                    dates = new String[MAX_DAYS];
                    titles = new String[MAX_DAYS];
                    // parse reads only the leading date of the full timestamp, so today is
                    // midnight of the server's day.
                    Date today = yearFormat.parse(event.serverTime);
                    StringBuilder titleBuilder = new StringBuilder();
                    Calendar c = Calendar.getInstance();
                    for (int i = 0; i < MAX_DAYS; i++) {
                        // Each day is computed from today rather than from the previous step,
                        // because case 0 repoints c at the full timestamp.
                        c.setTime(today);
                        c.add(Calendar.DATE, i);
                        Date date = c.getTime();
                        dates[i] = yearFormat.format(date);
                        switch (i) {
                            case 0:
                                // Today's tab also records the server clock time, e.g. 09:05, used
                                // to disable earlier slots.
                                c.setTime(yearHourFormat.parse(event.serverTime));
                                int hours = c.get(Calendar.HOUR_OF_DAY);
                                int minutes = c.get(Calendar.MINUTE);
                                serverTime = String.format("%02d:%02d", hours, minutes);
                                titleBuilder.append("今天");
                                // The line break splits each tab title into a day label above a
                                // month-day line.
                                titleBuilder.append("\r\n");
                                titleBuilder.append(monthFormat.format(date));
                                break;
                            case 1:
                                titleBuilder.append("明天");
                                titleBuilder.append("\r\n");
                                titleBuilder.append(monthFormat.format(date));
                                break;
                            case 2:
                                titleBuilder.append("后天");
                                titleBuilder.append("\r\n");
                                titleBuilder.append(monthFormat.format(date));
                                break;
                            // From the fourth day on, the label is the weekday name.
                            default:
                                titleBuilder.append(weekFormat.format(date));
                                titleBuilder.append("\r\n");
                                titleBuilder.append(monthFormat.format(date));
                                break;
                        }
                        titles[i] = titleBuilder.toString();
                        // Cleared so the builder can be reused for the next title.
                        titleBuilder.delete(0, titleBuilder.length());
                    }
                    // Fragments are created only after all 30 dates and titles exist.
                    initFragments();
                } catch (Exception e) {
                    // A parse or other failure shows the exception message and leaves the tabs
                    // unbuilt.
                    T.showShort(e.getMessage());
                }
            } else {
                T.showShort(event.errMsg);
            }
        }
    }

    /**
     * A successful payment closes this screen; failures leave it open.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }
}
