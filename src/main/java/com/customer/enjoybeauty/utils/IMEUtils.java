/*
 * Hides the soft keyboard using the window's decor view token, so it works whichever view in the
 * activity holds focus.
 */
package com.customer.enjoybeauty.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class IMEUtils {

    public static void hideIME(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
