/*
 * Shows an AlertDialog built from the stored message, with one click handler shared by both
 * buttons. That handler checks which button was pressed and calls either ok or cancel. setMessage
 * and setClickListener must be called before the dialog is created.
 */
package com.customer.enjoybeauty.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with OK and cancel buttons; each tells the listener.
 */
public class ConfirmFragmentDialog extends DialogFragment {
    public interface OnBtnClickListener {
        void ok();

        void cancel();
    }

    private String message;
    private OnBtnClickListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, either button just closes the dialog. Closing it any other
                // way (back key, touch outside) calls neither method.
                if (listener == null) return;
                // Any button other than the positive one counts as cancel.
                if (which == DialogInterface.BUTTON_POSITIVE) listener.ok();
                else listener.cancel();
            }
        };
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton("确定", click).setNegativeButton("取消", click).create();
    }
}
