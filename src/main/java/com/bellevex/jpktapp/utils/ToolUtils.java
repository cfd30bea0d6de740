/*
 * Static helpers. Date strings in the pattern yyyy-MM-dd HH:mm:ss go through parseDate for
 * countdowns, shelf checks and a short display form. The rest cover money formatting, screen
 * measures, the keyboard, HTML text, the clipboard and error logging. Each date helper treats a
 * null or unreadable date as missing instead of throwing.
 */
package com.bellevex.jpktapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made on each call, since one instance is not safe to share
            // between threads. The default lenient parsing rolls an out-of-range field over
            // instead of failing.
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds from now (ms) until end ("yyyy-MM-dd HH:mm:ss"); 0 when end is missing or unreadable. */
    public static long dateDiff(long now, String end) {
        Date endDate = parseDate(end);
        // Negative once end has passed; an end one minute after now gives 60000.
        return endDate == null ? 0 : endDate.getTime() - now;
    }

    /** True when shelfDate ("yyyy-MM-dd HH:mm:ss") is not later than now (ms). */
    public static boolean dateShelf(String shelfDate, long now) {
        Date date = parseDate(shelfDate);
        // Equal times count as on shelf; an unreadable date counts as not yet.
        return date != null && date.getTime() <= now;
    }

    /** "yyyy-MM-dd HH:mm:ss" as "MM月dd日 HH:mm"; other text is returned as given. */
    public static String dateToMDHS(String date) {
        Date d = parseDate(date);
        // A null date gives an empty string.
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(d);
    }

    /** An amount in yuan with two decimals ("12.5" gives "12.50"); other text is returned as given. */
    public static String getRateStr(String amount) {
        if (amount == null) {
            return "0.00";
        }
        try {
            // Uses HALF_UP rounding, so "3.455" gives "3.46". toPlainString turns "1e3" into
            // "1000.00" rather than exponent form.
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** Height of the navigation bar when it takes room below the app's window, else 0. */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out system decoration and getRealSize includes it, so only a taller real
        // height means a bar takes room.
        if (realSize.y <= size.y) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Uses the platform's navigation_bar_height dimension when it exists, else the measured
        // gap.
        return id > 0 ? res.getDimensionPixelSize(id) : realSize.y - size.y;
    }

    public static void HideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static Spanned fromHtml(String html) {
        // The flagged overload exists from API 24; older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** Puts text on the clipboard and says so. */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void recordLog(String msg) {
        // All messages go out at error level under one tag; a null message is logged as the text
        // null.
        Log.e("jpkt", msg == null ? "null" : msg);
    }
}
