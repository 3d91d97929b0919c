/*
 * Confirms a booking and takes payment for it. initData reads the service item, artificer and
 * chosen time from the intent extras, fills the summary and queues GetUserInfoJob; the result sets
 * the points discount and the amount due. Confirm first creates the booking order. That event
 * stores orderID and asks for a charge on the selected channel, and the charge event hands the
 * charge to PingPayUtils. The payment screen's reply arrives in onActivityResult, which posts
 * PaySuccessEvent and closes. The handlers use EventBus's onEventMainThread naming, so they run on
 * the main thread.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.entity.Artificer;
import com.customer.enjoybeauty.entity.ServiceItem;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.AlipayBuildSignEvent;
import com.customer.enjoybeauty.events.AlipayVerifyEvent;
import com.customer.enjoybeauty.events.CreateBookingOrderEvent;
import com.customer.enjoybeauty.events.CreateChargeEvent;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.jobs.CreateBookingOrderJob;
import com.customer.enjoybeauty.jobs.CreateChargeJob;
import com.customer.enjoybeauty.jobs.GetUserInfoJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.AlipayUtils;
import com.customer.enjoybeauty.utils.PingPayUtils;
import com.customer.enjoybeauty.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OrderConfirmActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String ALIPAY = "alipay";
    private static final String WX = "wx";

    private ImageView imgService;
    private TextView tvServiceName;
    private TextView tvServicePrice;
    private TextView tvStoreName;
    private TextView tvArtificerName;
    private TextView tvAppointTime;

    // 积分抵扣
    private TextView tvScoreDiscount;

    // 余额抵扣
    private TextView tvBalanceAmount;

    private ImageView imgAlipayIndicator;
    private ImageView imgWxpayIndicator;

    private TextView tvRealPayAmount;

    /**
     * Chosen channel: 1 is Alipay and 2 is WeChat. The default of 1 matches the indicator shown in
     * initView, and payOrder and the charge handler both branch on this value.
     */
    private int isSelect = 1;
    /**
     * Amount due after the points discount. It is set from the user info result and passed to the
     * payment call.
     */
    private double payNumber = 0;

    /**
     * Stays 0 until the booking order is created; after that, confirm skips creating another order
     * and only asks for a new charge.
     */
    private long orderID = 0;

    private View thirdPayLayout;

    private ServiceItem serviceItem;
    private Artificer artificer;
    private String appointDate;
    private double scoreDiscount;
    private double balance;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initView() {

        setActionTitle("订单确认");

        setOnClick(new int[] { R.id.btn_back,
                               R.id.alipay_layout,
                               R.id.wxpay_layout,
                               R.id.tv_confirm});

        imgService = findView(R.id.img_service_item);
        tvServiceName = findView(R.id.tv_service_name);
        tvServicePrice = findView(R.id.tv_price);
        tvStoreName = findView(R.id.tv_store_name);
        tvArtificerName = findView(R.id.tv_artificer_name);
        tvAppointTime = findView(R.id.tv_book_time);
        tvScoreDiscount = findView(R.id.tv_score_discount);
        tvBalanceAmount = findView(R.id.tv_balance_amount);
        imgAlipayIndicator = findView(R.id.img_alipay_indicator);
        imgWxpayIndicator = findView(R.id.img_wxpay_indicator);
        tvRealPayAmount = findView(R.id.tv_real_pay);
        thirdPayLayout = findView(R.id.third_pay_layout);

        // Alipay starts selected so that the indicators agree with isSelect's initial value of 1.
        imgAlipayIndicator.setVisibility(View.VISIBLE);
        imgWxpayIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry serviceItem, artificer and selectDate, because the
        // summary below reads them at once.
        serviceItem = bundle.getParcelable("serviceItem");
        artificer = bundle.getParcelable("artificer");
        appointDate = bundle.getString("selectDate");

        ImageLoaderMgr.displayImage(imgService, serviceItem.getImageUrl());
        tvServiceName.setText(serviceItem.getServiceItemName());
        tvServicePrice.setText("￥" + String.valueOf(serviceItem.getPrice()));
        tvStoreName.setText(artificer.getShopName());
        tvArtificerName.setText(artificer.getArtificerName());
        tvAppointTime.setText(appointDate);

        // The dialog stays up until the user info result arrives.
        startLoading(null);
        JobManager.addJob(new GetUserInfoJob());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_confirm:

                // A retry after a failed or cancelled payment reuses the stored order instead of
                // booking again.
                if(orderID == 0) {
                    placeOrder();
                } else {
                    payOrder(orderID);
                }
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.alipay_layout:

                imgAlipayIndicator.setVisibility(View.VISIBLE);
                imgWxpayIndicator.setVisibility(View.GONE);
                isSelect = 1;
                break;

            case R.id.wxpay_layout:

                imgAlipayIndicator.setVisibility(View.GONE);
                imgWxpayIndicator.setVisibility(View.VISIBLE);
                isSelect = 2;
                break;

            default:
                break;
        }
    }

    /**
     * Nothing is sent unless Navigation.checkLogin returns true. appointDate must be a date, one
     * space, then hours:minutes. The text before the space is sent as BookingDate, and the time
     * becomes fractional hours: 14:30 gives 14 + 30/60 = 14.5. A value without the space or the
     * colon throws before any request is queued.
     */
    private void placeOrder() {

        if (Navigation.checkLogin(this)) {

            User user = DataCenter.getInstance().getUser();

            String[] date = appointDate.split(" ");
            String bookingDate = date[0];
            String[] time = date[1].split(":");
            int hours = Integer.parseInt(time[0]);
            int minutes = Integer.parseInt(time[1]);
            float bookingTime = hours + minutes / 60f;

            Map<String, Object> params = new HashMap<>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("ArtificerID", artificer.getArtificerID());
            params.put("ServiceItemID", serviceItem.getServiceItemID());
            params.put("BookingDate", bookingDate);
            params.put("BookingTime", bookingTime);
            params.put("BalancePay", balance);
            params.put("PointsPay", scoreDiscount);
            params.put("PromotionID", 0);

            startLoading(null);
            JobManager.addJob(new CreateBookingOrderJob(params));
        }
    }

    /**
     * On success the new order is paid at once, using the channel chosen at that moment. On
     * failure orderID stays 0, so the next confirm tries booking again.
     */
    public void onEventMainThread(CreateBookingOrderEvent event) {

        stopLoading();

        if (event.isSuccess) {
            orderID = event.orderId;
            payOrder(orderID);
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Both branches send the same request and differ only in PayChannel; TradeObject is fixed at
     * 1. Any other isSelect value sends nothing and shows no dialog.
     */
    private void payOrder(long orderId) {

        User user = DataCenter.getInstance().getUser();

        if (isSelect == 1) {

            startLoading(null);

            Map<String, Object> params = new HashMap<>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("TradeID", orderId);
            params.put("TradeObject", 1);
            params.put("PayChannel", ALIPAY);

            JobManager.addJob(new CreateChargeJob(params));

        } else if (isSelect == 2) {

            startLoading(null);

            Map<String, Object> params = new HashMap<>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("TradeID", orderId);
            params.put("TradeObject", 1);
            params.put("PayChannel", WX);

            JobManager.addJob(new CreateChargeJob(params));

        } else {

        }
    }


    /**
     * Points deducted are the smaller of what the item allows and what the user holds. The
     * third-party payment section appears only after this result succeeds.
     */
    public void onEventMainThread(GetUserInfoEvent event) {

        stopLoading();

        if (event.isSuccess) {
            User user = DataCenter.getInstance().getUserInfo();

            // 抵扣积分取项目可用积分与账户积分中较小者
            scoreDiscount = serviceItem.getAllowUsePoints() > user.getPointsBalance() ? user.getPointsBalance()
                    : serviceItem.getAllowUsePoints();

            tvScoreDiscount.setText("抵扣" + scoreDiscount + "元");

            //显示第三方支付
            thirdPayLayout.setVisibility(View.VISIBLE);

            // For example, with a price of 88, an item that allows 20 points and a user holding
            // 15, scoreDiscount is 15 and the label reads 实付金额：73.00.
            payNumber = serviceItem.getPrice() - scoreDiscount;
            tvRealPayAmount.setText(String.format("实付金额：%.2f", payNumber));
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Starts the Alipay flow with the signed string from the event; this handler closes no loading
     * dialog.
     */
    public void onEventMainThread(AlipayBuildSignEvent event) {

        if (event.isSuccess) {
            AlipayUtils.pay(this, event.sign);
        } else {
            T.showShort(event.errMsg);
        }

    }

    public void onEventMainThread(AlipayVerifyEvent event) {

        if (event.isSuccess) {
            T.showShort("支付成功！");
        } else {
            T.showShort(event.errMsg);
        }

        // Goes to the order page whether verification succeeded or not.
        Navigation.goHomeOrderPage(this);
    }

    /**
     * Picks the PingPayUtils call by isSelect as it stands when the charge returns, passing
     * payNumber narrowed to float together with the charge string.
     */
    public void onEventMainThread(CreateChargeEvent event) {

        stopLoading();

        if (event.isSuccess) {

            String charge = event.charge;
            PingPayUtils ping = new PingPayUtils(this);

            if (isSelect == 1) {

                ping.payByAlipay(ALIPAY, (float) payNumber, charge);

            } else if (isSelect == 2) {

                ping.payByWx(WX, (float) payNumber, charge);
            }
        } else {
            T.showShort(event.errMsg);
        }
    }

    /**
     * Handles only a RESULT_OK reply to the payment request: it reads pay_result, shows success or
     * failure, posts PaySuccessEvent and closes. Other result codes leave the screen open, and
     * confirm then reuses orderID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PingPayUtils.REQUEST_CODE_PAYMENT) {

            if (resultCode == Activity.RESULT_OK) {

                String result = data.getExtras().getString("pay_result");

                if (result.equals("success")) {
                    T.showShort("支付成功");
                } else {
                    T.showShort("支付失败");
                }

                EventBus.getDefault().post(new PaySuccessEvent(true, null));

                finish();
            }
        }

    }
}
