/*
 * Pays for one order through Alipay or WeChat. initData queues GetOrderDetailJob, and its event
 * fills in the item price, points discount and amount due. Taps on the channel rows set isSelect,
 * and the pay button queues CreateChargeJob with that channel. CreateChargeEvent passes the
 * returned charge to PingPayUtils, whose result comes back in onActivityResult; on success it
 * posts PaySuccessEvent and closes.
 */
package com.customer.enjoybeauty.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.entity.OrderDetail;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.CreateChargeEvent;
import com.customer.enjoybeauty.events.GetOrderDetailEvent;
import com.customer.enjoybeauty.events.PayByBalanceEvent;
import com.customer.enjoybeauty.events.PaySuccessEvent;
import com.customer.enjoybeauty.jobs.CreateChargeJob;
import com.customer.enjoybeauty.jobs.GetOrderDetailJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.utils.PingPayUtils;
import com.customer.enjoybeauty.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener{
    public static final int REQUEST_CODE_PAYMENT = 101;
    public static final String EXTRA_OEDERID="order_id";
    private static final String ALIPAY="alipay";
    private static final String WX="wx";
    private TextView tvItemPrice,tvScoreDiscount,tvBalancePay,tvThirdPay;
    private View thirdPayLayout,alipayIndicator,wxpayIndicator;
    private long orderId;
    private EditText edPwd;
    /**
     * 1 means Alipay and 2 means WeChat; the default of 1 matches the Alipay indicator shown in
     * initView.
     */
    private int isSelect=1;
    /**
     * Amount due from the order detail; it is handed to the payment call as a float.
     */
    private double payNumber;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initView() {
        tvItemPrice= findView(R.id.tv_item_price);
        tvScoreDiscount= findView(R.id.tv_score_discount);
        tvBalancePay= findView(R.id.tv_balance_pay);
        tvThirdPay= findView(R.id.tv_third_pay);
        thirdPayLayout= findView(R.id.third_pay_layout);
        alipayIndicator=findView(R.id.img_alipay_indicator);
        wxpayIndicator=findView(R.id.img_wxpay_indicator);
        edPwd= findView(R.id.ed_password);
        setOnClick(new int[]{R.id.btn_back,R.id.alipay_layout,R.id.wxpay_layout,R.id.tv_pay});
        setActionTitle("订单支付");
        alipayIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        orderId=getIntent().getLongExtra(EXTRA_OEDERID,0);
        JobManager.addJob(new GetOrderDetailJob(orderId));
    }
    public void onEventMainThread(GetOrderDetailEvent event){
        if(event.isSuccess){
            OrderDetail orderDetail=event.orderDetail;
            // Prices are shown with two decimals, so 88.5 is displayed as ￥88.50.
            tvItemPrice.setText(String.format("￥%.2f",orderDetail.getServiceItemPrice()));
            tvScoreDiscount.setText(String.format("￥%.2f",orderDetail.getPointsPay()));
            payNumber=orderDetail.getAmount();
            tvThirdPay.setText(String.format("￥%.2f",payNumber));
            thirdPayLayout.setVisibility(View.VISIBLE);
            wxpayIndicator.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.alipay_layout:
                alipayIndicator.setVisibility(View.VISIBLE);
                wxpayIndicator.setVisibility(View.GONE);
                isSelect=1;
                break;
            case R.id.wxpay_layout:
                alipayIndicator.setVisibility(View.GONE);
                wxpayIndicator.setVisibility(View.VISIBLE);
                isSelect=2;
                break;
            case R.id.tv_pay:
                payOrder();


                break;

        }
    }
    private void payOrder(){
        // The two branches differ only in the PayChannel value sent.
        if(isSelect==1){
            startLoading(null);
            User user=DataCenter.getInstance().getUser();
            Map<String,Object> params=new HashMap<String,Object>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("TradeID", orderId);
            params.put("TradeObject",1);
            params.put("PayChannel",ALIPAY);
            JobManager.addJob(new CreateChargeJob(params));
        }else if(isSelect==2){
            startLoading(null);
            User user=DataCenter.getInstance().getUser();
            Map<String,Object> params=new HashMap<String,Object>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("TradeID", orderId);
            params.put("TradeObject",1);
            params.put("PayChannel",WX);
            JobManager.addJob(new CreateChargeJob(params));
        }
    }
    /**
     * The page closes after a balance payment whether it succeeded or failed; only the toast
     * differs.
     */
    public void onEventMainThread(PayByBalanceEvent event){
        stopLoading();
        if(event.isSuccess){
            T.showShort("支付成功");
            finish();
        }else{
            T.showShort("支付失败");
            finish();
        }

    }
    /**
     * Returns false and shows a toast for an empty password or one shorter than six characters, so
     * "12345" fails and "123456" passes.
     */
    private boolean checkPassword(String pwd){
        if(TextUtils.isEmpty(pwd)){
            T.showShort("密码不能为空");
            return false;
        }else if(pwd.length()<6){
            T.showShort("密码长度不能小于6位");
            return false;
        }
        return true;
    }
    public void onEventMainThread(CreateChargeEvent event){
        stopLoading();
        if(event.isSuccess){
            String charge=event.charge;
            PingPayUtils ping=new PingPayUtils(this);
            // Uses isSelect as it stands when the charge arrives to choose the SDK call.
            if(isSelect==1){
                ping.payByAlipay(ALIPAY,(float)payNumber,charge);
            }else if(isSelect==2){
                ping.payByWx(WX,(float)payNumber,charge);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request code is handled, and only an OK result is read; "success" in
        // pay_result posts PaySuccessEvent so other subscribers can react, then closes the page.
        if (requestCode == PingPayUtils.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    T.showShort("支付成功");
                    EventBus.getDefault().post(new PaySuccessEvent(true,null));
                    finish();
                } else {
                    T.showShort("支付失败");
                }
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 其他信息
            }
        }
    }
}
