package com.bellevex.jpktapp.utils;

import java.util.Locale;

public class TimeUtil {

    /** A remaining time in ms as "HH:mm:ss", with "d天" in front when a day or more is left. */
    public static String strForTime(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天" + hms : hms;
    }
}
