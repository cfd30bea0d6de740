/*
 * Reads single values from a named SharedPreferences file opened in private mode; each call opens
 * the file by name and returns defaultValue when the key is absent.
 */
package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

import android.content.Context;

public class SPUtils {

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static String getStringPreference(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
