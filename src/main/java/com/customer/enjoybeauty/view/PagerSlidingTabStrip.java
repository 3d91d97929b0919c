/*
 * A library tab strip whose text tabs may span several lines, so titles holding "\r\n" show as two
 * lines.
 */
package com.customer.enjoybeauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The served tab strip; its tabs may wrap, since titles can hold "\r\n".
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        // The super call rebuilds the tabs, so multi-line mode must be set after it; child 0 is
        // the container holding the tabs.
        super.notifyDataSetChanged();
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView) ((TextView) tabs.getChildAt(i)).setSingleLine(false);
        }
    }
}
