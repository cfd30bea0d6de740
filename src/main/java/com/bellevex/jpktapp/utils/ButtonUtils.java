package com.bellevex.jpktapp.utils;

import android.os.SystemClock;

public class ButtonUtils {

    private static final long DIFF = 500;
    private static long lastClickTime = -1;

    /** True when called again within 500 ms of the last accepted click. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
