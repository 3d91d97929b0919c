/*
 * Shows one day's time slots for a technician in a four-column grid and lets the user pick one.
 * initData reads the date, an optional current server time and the technician ID from the
 * arguments, then queues GetBookingCalendarJob. The result is accepted only if its first entry's
 * date contains this fragment's date. Each slot is styled from its status and, when a server time
 * was given, is disabled unless it lies after that time. A pick is stored as date plus time, moves
 * the highlight from the previous pick and is posted as SelectBookTimeEvent.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.adapter.BaseRecyclerViewAdapter;
import com.customer.enjoybeauty.adapter.RecyclerViewHolder;
import com.customer.enjoybeauty.entity.ArtificerCalendar;
import com.customer.enjoybeauty.events.GetBookingCalendarEvent;
import com.customer.enjoybeauty.events.SelectBookTimeEvent;
import com.customer.enjoybeauty.jobs.GetBookingCalendarJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.GridSpacingItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 每天的预约时间
 *
 */
public class AppointmentTimeFragment extends BaseFragment {

    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_ARTIFICER_ID = "artificer_id";

    private BaseRecyclerViewAdapter<ArtificerCalendar> adapter;
    private RecyclerView recyclerView;
    /**
     * Day this fragment shows; it prefixes selectedBookTime and filters incoming calendar events.
     */
    private String date;
    /**服务器的时间*/
    private String serverTime;
    private int artificerID;
    /**
     * Layout currently highlighted, or null; cleared when a recycled view is rebound to a
     * different slot, so a later click never restyles a view that now shows another time.
     */
    private View lastSelectedView;
    private List<ArtificerCalendar> calendarList = new ArrayList<>();

    /**
     * Chosen slot as date, a space, then HH:mm; unlike lastSelectedView it survives view recycling
     * and drives the highlight on rebinding.
     */
    private String selectedBookTime;

    @Override
    protected int initLayout() {
        return R.layout.fragment_appointment_time;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.tv_confirm});
        recyclerView = findView(R.id.recycler_view);
        adapter = new BaseRecyclerViewAdapter<ArtificerCalendar>(getActivity(), calendarList, R.layout.appointment_item) {
            @Override
            protected void bindDataToItemView(RecyclerViewHolder vh, ArtificerCalendar item) {
                final View layout = vh.getView(R.id.time_layout);

                final TextView tvTime = vh.getView(R.id.tv_time_of_day);
                final TextView tvStatus = vh.getView(R.id.tv_status);
                // Server values such as 09.5 arrive here as 09:30 through convertTime.
                final String time = convertTime(item.getTime());
                tvTime.setText(time);
                // 状态: 0 可预约, 1 和 9 已预约
                switch (item.getStatus()) {
                    // Statuses 1 and 9 are both rendered as booked, grey and disabled.
                    case 1:
                        tvStatus.setText("已预约");
                        tvStatus.setTextColor(getResources().getColor(R.color.gray));
                        tvTime.setTextColor(getResources().getColor(R.color.gray));
                        layout.setEnabled(false);
                        break;
                    case 9:
                        tvStatus.setText("已预约");
                        tvStatus.setTextColor(getResources().getColor(R.color.gray));
                        tvTime.setTextColor(getResources().getColor(R.color.gray));
                        layout.setEnabled(false);
                        break;
                    case 0:
                        // Without a server time, as on every tab after the first, any free slot is
                        // bookable.
                        if (TextUtils.isEmpty(serverTime)) {
                            layout.setEnabled(true);
                            tvStatus.setText("可预约");
                            tvStatus.setTextColor(getResources().getColor(R.color.book_enable_color));
                            tvTime.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            // Both strings are zero-padded HH:mm, so string order matches clock
                            // order: with serverTime 10:05, slot 10:30 compares greater and stays
                            // bookable, while 10:00 is shown as booked.
                            boolean isPass = time.compareTo(serverTime) > 0;
                            if (isPass) {
                                layout.setEnabled(true);
                                tvStatus.setText("可预约");
                                tvStatus.setTextColor(getResources().getColor(R.color.book_enable_color));
                                tvTime.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvStatus.setText("已预约");
                                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                                tvTime.setTextColor(getResources().getColor(R.color.gray));
                                layout.setEnabled(false);
                            }
                        }

                        break;
                    // Other status values set no text, colour or enabled state here.
                    default:
                        break;
                }
                // A recycled view shows the chosen slot only when it is bound to that slot again.
                boolean chosen = (date + " " + time).equals(selectedBookTime);
                layout.setSelected(chosen);
                // The chosen slot gets the action colour and becomes the tracked view, so the next
                // click can reset it.
                if (chosen) {
                    tvStatus.setTextColor(getResources().getColor(R.color.action_color));
                    lastSelectedView = layout;
                } else if (lastSelectedView == layout) {
                    lastSelectedView = null;
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Restores the previous pick to the free-slot colours before this slot
                        // takes the highlight.
                        if (lastSelectedView != null) {
                            lastSelectedView.setSelected(false);
                            TextView lastStatusTv = (TextView) lastSelectedView.findViewById(R.id.tv_status);
                            TextView lastTimeTv = (TextView) lastSelectedView.findViewById(R.id.tv_time_of_day);
                            lastStatusTv.setTextColor(getResources().getColor(R.color.book_enable_color));
                            lastTimeTv.setTextColor(getResources().getColor(R.color.black));
                        }

                        layout.setSelected(true);
                        tvStatus.setTextColor(getResources().getColor(R.color.action_color));
                        tvTime.setTextColor(getResources().getColor(R.color.black));
                        lastSelectedView = v;
                        // Stored before posting so a rebind keeps the highlight;
                        // CheckAppointmentTimeActivity receives this same string in the event.
                        selectedBookTime = date + " " + time;
                        EventBus.getDefault().post(new SelectBookTimeEvent(selectedBookTime));
                    }
                });


            }
        };
        // Four slots per row; the decoration uses the same span count with spacing 20, edges
        // included.
        RecyclerView.LayoutManager lm = new GridLayoutManager(getActivity(),
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // EXTRA_TIME is only put for the first day, so serverTime is null on the other tabs.
        date = getArguments().getString(EXTRA_DATE);
        serverTime = getArguments().getString(EXTRA_TIME);
        artificerID = getArguments().getInt(EXTRA_ARTIFICER_ID);
        requestDayTime();
    }

    private void requestDayTime() {
        // The loading indicator is ended in the calendar event handler.
        startLoading(null);
        JobManager.addJob(new GetBookingCalendarJob(artificerID, date));
    }

    /**
     * 转换时间 如09.5 -> 09:30
     *
     * @param srcTime 服务器返回的时间
     * @return String
     */
    private String convertTime(String srcTime) {
        // Treats the part after the dot as tenths of an hour: "09.5" splits into 9 and 5, 5 * 60 /
        // 10 = 30, giving "09:30".
        String[] data = srcTime.replace(".", ":").split(":");
        int hour = Integer.parseInt(data[0]);
        int minutes = Integer.parseInt(data[1]);
        minutes = minutes * 60 / 10;
        return String.format("%02d:%02d", hour, minutes);
    }

    public void onEventMainThread(GetBookingCalendarEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // The first entry's date must contain this fragment's date, so a list fetched for
            // another day is ignored without any message.
            if (event.dataList != null && !event.dataList.isEmpty()) {
                ArtificerCalendar ac = event.dataList.get(0);
                String dateTime = ac.getDate();
                if (dateTime.contains(date)) {
                    calendarList.clear();
                    calendarList.addAll(event.dataList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A successful response with a null or empty list is reported as a failure.
                T.showShort("获取技师预约日程失败");
            }
        } else {
            T.showShort(event.errMsg);
        }
    }


}
