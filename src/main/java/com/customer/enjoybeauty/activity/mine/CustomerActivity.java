/*
 * Reads the saved customer-service number from DataCenter, shows it, and calls it when tapped.
 */
package com.customer.enjoybeauty.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;

/**
 * 客服：显示客服电话，点击拨打
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener {
    private String phone;

    @Override
    protected int initLayout() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {
        // tv_phone doubles as the call button.
        setOnClick(R.id.btn_back, R.id.tv_phone);
    }

    @Override
    protected void initData() {
        setActionTitle("客服");
        // getPhone returns an empty string when no number was saved, which the click check below
        // treats as nothing to call.
        phone = DataCenter.getInstance().getPhone();
        ((TextView) findView(R.id.tv_phone)).setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_phone:
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_CALL dials immediately without the dialer asking first, and needs the
                    // CALL_PHONE permission.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intentPhone);
                }
                break;
        }
    }
}
