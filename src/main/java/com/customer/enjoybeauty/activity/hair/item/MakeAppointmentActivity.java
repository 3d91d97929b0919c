/*
 * Booking confirmation screen titled 我要预约. Its OK button opens OrderConfirmActivity through
 * Navigation.goPage, its back button finishes this activity, and initData is empty, so the screen
 * loads no data of its own.
 */
package com.customer.enjoybeauty.activity.hair.item;

import android.view.View;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;

public class MakeAppointmentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initLayout() {
        return R.layout.activity_appointment_confirm;
    }

    @Override
    protected void initView() {

        setActionTitle("我要预约");

        setOnClick(new int[]{R.id.btn_back, R.id.OK });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.OK:
               Navigation.goPage(this, OrderConfirmActivity.class);
                break;

            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }
}
