/*
 * Shows app-wide toasts through one shared Toast created by init, which must run before any show
 * method; otherwise toast is null and those methods throw NullPointerException. Each call reuses
 * that toast, setting its duration and text and showing it again, so each message replaces the
 * text of the one before.
 */
package com.customer.enjoybeauty.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description Toast全局管理类
 */
public class T {

    private static Toast toast;

    private T() {
    }

    // 初始化
    public static void init(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * show toast
     *
     * @param msg
     * @param args
     */
    public static void showShort(String msg, Object... args) {
        show(Toast.LENGTH_SHORT, msg, args);
    }

    /**
     * @param resId
     */
    public static void showShort(int resId) {
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(resId);
        toast.show();
    }

    /**
     * show toast
     *
     * @param msg
     * @param args
     */
    public static void showLong(String msg, Object... args) {
        show(Toast.LENGTH_LONG, msg, args);
    }

    /**
     * @param resId
     */
    public static void showLong(int resId) {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(resId);
        toast.show();
    }

    /**
     * show toast
     *
     * @param msg
     * @param args
     */
    public static void show(int duration, String msg, Object... args) {
        toast.setDuration(duration);
        // Formats only when args are given: showShort("%d left", 3) shows "3 left", while
        // showShort("100%") is shown as is, with no format error.
        String toastMsg = args.length > 0 ? String.format(msg, args) : msg;
        toast.setText(toastMsg);
        toast.show();
    }

    /**
     * @param resId
     */
    public static void show(int resId, int duration) {
        // Argument order here is resource id, then duration, the reverse of show(int, String,
        // Object...).
        toast.setDuration(duration);
        toast.setText(resId);
        toast.show();
    }

    public static void hideToast() {
        // The null check makes calling this before init do nothing.
        if (toast != null) {
            toast.cancel();
        }
    }
}
