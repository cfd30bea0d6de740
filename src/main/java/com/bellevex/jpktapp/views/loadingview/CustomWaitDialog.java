/*
 * A waiting dialog: a spinner with a message.
 */
package com.bellevex.jpktapp.views.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevex.jpktapp.R;

/**
 * Shows R.layout.dialog_wait with a message, which is read once when the dialog is first created.
 */
public class CustomWaitDialog extends Dialog {

    private String message = "加载中...";

    public CustomWaitDialog(Context context) {
        this(context, true);
    }

    public CustomWaitDialog(Context context, boolean cancelable) {
        super(context, R.style.CustomWaitDialog);
        setCancelable(cancelable);
        // Touches outside never close it, even when back may cancel it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomWaitDialog create(Context context, String message, boolean cancelable) {
        CustomWaitDialog dialog = new CustomWaitDialog(context, cancelable);
        // Set before the dialog is shown, so onCreate picks it up. A later change would not reach
        // the text view.
        dialog.message = message;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait);
        ((TextView) findViewById(R.id.waitMessageTv)).setText(message);
    }
}
