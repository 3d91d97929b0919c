/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list and turns each order's
 * status into action buttons. Every load takes two steps: requestOrderList queues a server-time
 * job, the GetServerTimeEvent handler stores the server's date in serverToday and queues the list
 * job for pageIndex, and the GetOrderListEvent handler replaces or appends rows. Cancel, delete,
 * reschedule, confirm, review and payment results restart at page 1 through the same path, while a
 * refund success reloads page 1 directly. Most handlers act only on events whose orderType matches
 * curOrderType, which is read from the fragment arguments when the tab becomes visible.
 */
package com.customer.enjoybeauty.activity.order;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.ListItemFragment;
import com.customer.enjoybeauty.activity.hair.item.CheckAppointmentTimeActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.dialog.ConfirmFragmentDialog;
import com.customer.enjoybeauty.entity.Order;
import com.customer.enjoybeauty.events.ApplyRefundEvent;
import com.customer.enjoybeauty.events.CancelOrderEvent;
import com.customer.enjoybeauty.events.ChangeOrderDateEvent;
import com.customer.enjoybeauty.events.ConfirmConsumeEvent;
import com.customer.enjoybeauty.events.ConsumeCommentEvent;
import com.customer.enjoybeauty.events.DeleteOrderEvent;
import com.customer.enjoybeauty.events.GetOrderListEvent;
import com.customer.enjoybeauty.events.GetServerTimeEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.jobs.ApplyRefundJob;
import com.customer.enjoybeauty.jobs.CancelOrderJob;
import com.customer.enjoybeauty.jobs.ConfirmConsumeJob;
import com.customer.enjoybeauty.jobs.DeleteOrderJob;
import com.customer.enjoybeauty.jobs.GetOrderListJob;
import com.customer.enjoybeauty.jobs.GetServerTimeJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.DisplayUtil;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.ZmRefreshListener;
import com.customer.enjoybeauty.view.autoloadListView.LoadingFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSortFragment extends ListItemFragment<Order> {

    /**
     * Argument key holding one of the TYPE_ constants; it is read in setUserVisibleHint, and a
     * missing key means TYPE_ALL.
     */
    public static final String ORDER_TYPE = "orderType";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_GOING = 1;
    public static final int TYPE_EVALUATION = 2;

    private CommonAdapter<Order> mAdapter = null;

    /**
     * Backing list shared with mAdapter, so it is changed in place and never replaced, followed by
     * notifyDataSetChanged.
     */
    private List<Order> dataList = new ArrayList<Order>();

    /**
     * Stays -1 until the tab first becomes visible, so before that no orderType-filtered event
     * matches and nothing is loaded into this instance.
     */
    private int curOrderType = -1;

    private LinearLayout headerLL = null;

    /**
     * One-based page requested by the next list job; refresh and every successful order action
     * reset it to 1.
     */
    private int pageIndex = 1;

    /**
     * Used both as the request size and to detect the last page: a reply shorter than this ends
     * paging.
     */
    private int pageSize = 10;

    /**
     * Date as "yyyy-MM-dd", first the device date from initData, then the server's date from each
     * GetServerTimeEvent; string comparison with it decides whether a paid booking has expired.
     */
    private String serverToday;

    /**
     * Maps pull-to-refresh to page 1 and the auto-loading footer to the following page, both
     * through the server-time-then-list chain.
     */
    @Override
    public ZmRefreshListener initZmListener() {
        return new ZmRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestOrderList();
            }

            @Override
            public void onLoadNext() {
                // Incremented before the request; pageFailed steps it back if the request fails,
                // so the page is not skipped.
                pageIndex++;
                requestOrderList();
            }
        };
    }

    /**
     * Each row is bound by initItemOrder against the shared dataList.
     */
    @Override
    public CommonAdapter<Order> initAdapter() {
        mAdapter = new CommonAdapter<Order>(getActivity(), dataList, R.layout.order_item) {
            @Override
            public void convert(ViewHolder helper, Order item) {
                initItemOrder(helper, item);
            }
        };
        return mAdapter;
    }

    /**
     * No whole-row click handler is supplied; the tappable parts of a row are the images and store
     * area wired in initItemOrder.
     */
    @Override
    public AdapterView.OnItemClickListener initItemClickListener() {
        return null;
    }

    /**
     * Fills one row: status and buttons via processOrderStatus, then images, labels and the two
     * enlarged money lines, then navigation listeners bound to this row's order.
     */
    private void initItemOrder(ViewHolder helper, final Order item) {
        final ImageView artificerImg = helper.getView(R.id.img_header);
        ImageView prjImg = helper.getView(R.id.img_prj);
        final TextView tvStatus = helper.getView(R.id.tv_status);
        final TextView tvCancel = helper.getView(R.id.tv_cancel);
        final TextView tvOK = helper.getView(R.id.tv_OK);
        final View storeLayout = helper.getView(R.id.store_desc_layout);

        processOrderStatus(item, tvStatus, tvCancel, tvOK);
        // The technician image is only loaded when a URL is present; with an empty URL the view
        // keeps whatever it already shows.
        if (!TextUtils.isEmpty(item.getArtificerHeadImageUrl())) {
            ImageLoaderMgr.displayImage(artificerImg, item.getArtificerHeadImageUrl());
        }
        ImageLoaderMgr.displayImage(prjImg, item.getServiceItemImageUrl());
        helper.setText(R.id.tv_technician_name, "技师：" + item.getArtificerName());
        helper.setText(R.id.tv_prj_name, "项目：" + item.getServiceItemName());
        // The cast truncates, so a price of 99.9 prints as 99.
        helper.setText(R.id.tv_price, "价格：" + (int) item.getServiceItemPrice());
        helper.setText(R.id.tv_appoint_time, "预约时间：" + getOrderBookDate(item));
        helper.setText(R.id.tv_store_desc, "服务门店: " + item.getShopName());

        float density = getResources().getDisplayMetrics().density;
        // Discount is price minus amount paid, truncated: price 128.0 and amount 98.0 give
        // "优惠：￥30".
        String preferential = String.format("优惠：￥%d", (int)(item.getServiceItemPrice() - item.getAmount()));
        SpannableString span = new SpannableString(preferential);
        // Index 3 skips the three label characters "优惠：", so the enlarged size covers the currency
        // sign and the number to the end of the string.
        span.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(20, density)), 3, preferential.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_preferential, span);

        String realPay = String.format("实付：￥%d", (int) item.getAmount());
        SpannableString realPaySpan = new SpannableString(realPay);
        // Same split as the discount line: the label keeps its normal size and "￥" plus the amount
        // are enlarged.
        realPaySpan.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(20, density)), 3, realPay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_real_pay, realPaySpan);

        // Listeners are set again on every bind, so each one captures the order currently shown in
        // the row.
        artificerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.goArtificerDetailPage(getActivity(), item.getArtificerID());
            }
        });

        prjImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.goProjectDetailPage(getActivity(), item.getServiceItemID());
            }
        });

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.goShopDetailPage(getActivity(), item.getShopID());
            }
        });
    }

    /**
     * Hides the header, seeds serverToday from the device clock so paid orders can be classified
     * before any server time arrives, then loads if this tab is already visible.
     */
    @Override
    protected void initData() {
        headerLL = findView(R.id.header);
        headerLL.setVisibility(View.GONE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        serverToday = sdf.format(new Date());
        // The tab shown first turns visible before its view (and event registration) exists: ask now.
        if (getUserVisibleHint()) requestOrderList();
    }

    /**
     * Each time the tab becomes visible it rereads its type and restarts at page 1; the request is
     * sent only when the view exists, otherwise initData sends it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            curOrderType = getArguments().getInt(ORDER_TYPE, TYPE_ALL);
            pageIndex = 1;
            if (getView() != null) requestOrderList();
        }
    }

    /**
     * Only the first step of a load; GetServerTimeEvent continues it with the list job for the
     * current pageIndex.
     */
    private void requestOrderList() {
        // The order list is requested once the server time has arrived
        JobManager.addJob(new GetServerTimeJob(curOrderType));
    }

    /**
     * Builds "date HH:mm" from the booking date with its midnight time text removed and the
     * decimal hour count.
     */
    private String getOrderBookDate(Order order) {
        String bookDate = order.getBookingDate().replace("00:00:00", "");
        double bookTime = order.getBookingTime();
        // Booking time is in hours with one decimal, e.g. 9.5 -> 09:30
        int time = (int)(bookTime * 10);
        int hour = time / 10;
        int minutes = time % 10 * 60 / 10;
        return bookDate + String.format("%02d:%02d", hour, minutes);
    }

    /**
     * Chooses status text, button labels, visibility and click actions per status code; labels are
     * set after the switch for every status, and an unknown code shows "未知" with empty labels and
     * leaves visibility unchanged.
     */
    private void processOrderStatus(final Order order, TextView tvStatus, TextView tvCancel, TextView tvOK) {
        String statusDesc = "未知";
        String cancelDesc = "";
        String okDesc = "";
        switch (order.getStatus()) {
            // Awaiting payment: both buttons shown, cancel asks for confirmation, OK opens the
            // payment page.
            case 10 :
                /** 待支付 **/
                statusDesc = "待支付";
                cancelDesc = "取消订单";
                okDesc = "去支付";
                tvCancel.setVisibility(View.VISIBLE);
                tvOK.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderConfirm(order);
                    }
                });

                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /** 去支付 **/
                        Navigation.goOrderPayPage(getActivity(), order.getOrderID());
                    }
                });
                break;
            // Cancelled: only the delete button is shown.
            case 11 :
                /** 已取消 **/
                statusDesc = "已取消";
                cancelDesc = "再次预约";
                okDesc = "删除订单";
                tvCancel.setVisibility(View.GONE);
                tvOK.setVisibility(View.VISIBLE);
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /** 删除订单 **/
                        deleteOrderConfirm(order);
                    }
                });
                break;
            // Paid: the booked day decides between a still-valid and an expired booking.
            case 20 :
                /** 已支付 **/
                String orderDate = getOrderBookDate(order).trim();
                // Keeps only the part before the last space, the "yyyy-MM-dd" date, dropping
                // "HH:mm".
                orderDate = orderDate.substring(0, orderDate.lastIndexOf(" "));
                // Strings in "yyyy-MM-dd" sort like dates, so a booking for today or later counts
                // as valid.
                if (serverToday.compareTo(orderDate) <= 0) {
                    statusDesc = "已支付";
                    cancelDesc = "预约改期";
                    okDesc = "确认消费";
                    // For a valid paid booking only the cancel-position button, labelled for
                    // rescheduling, is visible.
                    tvOK.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /** 预约改期 **/
                            Navigation.goAppointmentTimeActivity(getActivity(), CheckAppointmentTimeActivity.TYPE_CHOOSE_AGAIN,
                                    order.getOrderID(), curOrderType, order.getArtificerID());
                        }
                    });

                    tvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /** 确认消费 **/
                            consumeOrderConfirm(order);
                        }
                    });
                } else {
                    // Expired booking: the visible button is the OK one, which reschedules through
                    // the same appointment screen.
                    statusDesc = "预约已过期";
                    cancelDesc = "申请退款";
                    okDesc = "预约改期";
                    tvOK.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLoading(null);
                            JobManager.addJob(new ApplyRefundJob(order.getOrderID()));
                        }
                    });

                    tvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigation.goAppointmentTimeActivity(getActivity(), CheckAppointmentTimeActivity.TYPE_CHOOSE_AGAIN,
                                    order.getOrderID(), curOrderType, order.getArtificerID());
                        }
                    });
                }
                break;
            // Refund in progress: no actions, both buttons hidden.
            case 21 :
                /** 申请退款中 **/
                statusDesc = "申请退款中";
                tvCancel.setVisibility(View.GONE);
                tvOK.setVisibility(View.GONE);
                break;
            // Refunded: only delete is offered.
            case 22 :
                /** 已退款 **/
                statusDesc = "已退款";
                cancelDesc = "再次预约";
                okDesc = "删除订单";
                tvOK.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /** 删除订单 **/
                        deleteOrderConfirm(order);
                    }
                });
                break;
            // Awaiting review: the OK button opens the evaluation screen for this order and
            // technician.
            case 30 :
                /** 待评价 **/
                statusDesc = "待评价";
                okDesc = "评价送积分";
                tvCancel.setVisibility(View.GONE);
                tvOK.setVisibility(View.VISIBLE);
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigation.goOrderEvaluationActivity(getActivity(), order.getOrderID(), order.getArtificerID(), order.getServiceItemName());
                    }
                });
                break;
            // Completed: only delete is offered.
            case 100 :
                /** 已完成 **/
                statusDesc = "已完成";
                cancelDesc = "再次预约";
                okDesc = "删除订单";
                tvOK.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /** 删除订单 **/
                        deleteOrderConfirm(order);
                    }
                });
                break;
        }

        tvStatus.setText(statusDesc);
        tvCancel.setText(cancelDesc);
        tvOK.setText(okDesc);
    }

    /**
     * Asks before deleting; the dialog cannot be dismissed by back or outside touch, so one of its
     * buttons must close it. The job carries curOrderType so its DeleteOrderEvent is matched back
     * to this tab.
     */
    private void deleteOrderConfirm(final Order order) {
        ConfirmFragmentDialog dialog = new ConfirmFragmentDialog();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.order_delete_tips));
        dialog.setClickListener(new ConfirmFragmentDialog.OnBtnClickListener() {
            @Override
            public void ok() {
                startLoading(null);
                JobManager.addJob(new DeleteOrderJob(order.getOrderID(), curOrderType));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Same confirmation pattern as deletion; the resulting CancelOrderEvent is filtered by
     * curOrderType.
     */
    private void cancelOrderConfirm(final Order order) {
        ConfirmFragmentDialog dialog = new ConfirmFragmentDialog();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.order_cancel_tips));
        dialog.setClickListener(new ConfirmFragmentDialog.OnBtnClickListener() {
            @Override
            public void ok() {
                startLoading(null);
                JobManager.addJob(new CancelOrderJob(order.getOrderID(), curOrderType));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Same confirmation pattern; success arrives as a ConfirmConsumeEvent for this tab's type.
     */
    private void consumeOrderConfirm(final Order order) {
        ConfirmFragmentDialog dialog = new ConfirmFragmentDialog();
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.order_confirm_consume_tips));
        dialog.setClickListener(new ConfirmFragmentDialog.OnBtnClickListener() {
            @Override
            public void ok() {
                startLoading(null);
                JobManager.addJob(new ConfirmConsumeJob(order.getOrderID(), curOrderType));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * After a failed server-time or list answer the spinner stops, the footer can load again, and
     * the page that failed is asked for again by the next load.
     */
    private void pageFailed() {
        getSwipeLayout().setRefreshing(false);
        getAutoList().setState(LoadingFooter.State.Idle);
        // A load-next that moved 2 to 3 and failed returns to 2, so the next load-next asks for
        // page 3 again; page 1 stays 1.
        if (pageIndex > 1) pageIndex--;
    }

    /**
     * Page 1 replaces the list, later pages append; stopLoading also ends any spinner started by
     * an order action that led here.
     */
    public void onEventMainThread(GetOrderListEvent event) {
        if (event.orderType == curOrderType) {
            stopLoading();
            if (event.isSuccess) {
                if (pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(event.orderList);
                mAdapter.notifyDataSetChanged();
                getSwipeLayout().setRefreshing(false);

                // A short page means no more data: 7 rows of 10 ends paging, while exactly 10
                // leaves the footer idle and the next load may return nothing.
                if (event.orderList.size() < pageSize) {
                    getAutoList().setState(LoadingFooter.State.TheEnd);
                } else {
                    getAutoList().setState(LoadingFooter.State.Idle);
                }

            } else {
                T.showLong(event.errMsg);
                pageFailed();
            }
        }
    }

    /**
     * Success reloads from page 1 through the server-time step, so the cancelled order shows its
     * new status.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        if (event.orderType == curOrderType) {
            stopLoading();

            if (event.isSuccess) {
                T.showShort("取消成功");
                pageIndex = 1;
                requestOrderList();
            } else {
                T.showShort(event.errMsg);
            }
        }
    }

    /**
     * Success reloads from page 1 so the deleted order disappears.
     */
    public void onEventMainThread(DeleteOrderEvent event) {
        if (event.orderType == curOrderType) {
            stopLoading();

            if (event.isSuccess) {
                T.showShort("删除成功");
                pageIndex = 1;
                requestOrderList();
            } else {
                T.showShort(event.errMsg);
            }
        }
    }

    /**
     * Reschedule results come back with the orderType passed to the appointment screen, so only
     * the tab that started it reloads.
     */
    public void onEventMainThread(ChangeOrderDateEvent event) {
        if (event.orderType == curOrderType) {
            stopLoading();

            if (event.isSuccess) {
                T.showShort("您已将预约时间改为" + event.selectedDate);
                pageIndex = 1;
                requestOrderList();
            } else {
                T.showShort(event.errMsg);
            }
        }
    }

    /**
     * Success reloads page 1, where the order appears with its new status.
     */
    public void onEventMainThread(ConfirmConsumeEvent event) {
        if (event.orderType == curOrderType) {
            stopLoading();

            if (event.isSuccess) {
                T.showShort("确认成功");
                pageIndex = 1;
                requestOrderList();
            } else {
                T.showShort(event.errMsg);
            }
        }
    }

    /**
     * Not filtered by orderType, so every instance receiving it stops its spinner and, on success,
     * reloads page 1.
     */
    public void onEventMainThread(ConsumeCommentEvent event) {
        stopLoading();
        if (event.isSuccess) {
            pageIndex = 1;
            requestOrderList();
        }
    }

    /**
     * Second step of every load: the date before the last space becomes serverToday, then the list
     * job is queued with the current pageIndex and pageSize.
     */
    public void onEventMainThread(GetServerTimeEvent event) {
        if (event.orderType == curOrderType) {
            if (event.isSuccess) {
                String serverTime = event.serverTime.trim();
                serverTime = serverTime.substring(0, serverTime.lastIndexOf(" "));
                serverToday = serverTime;
                JobManager.addJob(new GetOrderListJob(curOrderType, pageIndex, pageSize));
            } else {
                T.showShort(event.errMsg);
                pageFailed();
            }
        }
    }

    /**
     * Not filtered by orderType; a spinner is started again because the list reply's stopLoading
     * ends it.
     */
    public void onEventMainThread(ApplyRefundEvent event) {
        stopLoading();
        if (event.isSuccess) {
            startLoading(null);
            // This skips the server-time step and reloads from page 1 directly, keeping the
            // previously stored serverToday.
            pageIndex = 1;
            JobManager.addJob(new GetOrderListJob(curOrderType, pageIndex, pageSize));
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Not filtered by orderType, so every instance receiving a successful payment reloads page 1,
     * moving the paid order out of the awaiting-payment state.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.isSuccess) {
            pageIndex = 1;
            requestOrderList();
        }
    }
}
