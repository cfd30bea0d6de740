/*
 * Shows a message as a short Android toast.
 */
package com.bellevex.jpktapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String msg) {
        // A null context or message is skipped silently, so no toast appears.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
