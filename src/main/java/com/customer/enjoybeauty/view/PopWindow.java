package com.customer.enjoybeauty.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down that shows the given content under an anchor; a touch outside closes it.
 */
public class PopWindow extends PopupWindow {
    public PopWindow(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View anchor) {
        if (isShowing()) dismiss();
        else showAsDropDown(anchor);
    }
}
