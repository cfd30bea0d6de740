/*
 * Requests runtime permissions and reports a single result to a listener. requestPermissionsResult
 * asks only for the permissions still missing and keeps the listener and request code in static
 * fields. The activity must forward its onRequestPermissionsResult here; that method checks the
 * code, clears the stored state and calls the listener once. showTipsDialog is a separate prompt
 * that leads to the app's system settings page.
 */
package com.bellevex.jpktapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissionUtils {

    private static int mRequestCode = -1;
    /**
     * Only one request is tracked at a time: a second call made before the answer arrives replaces
     * both fields.
     */
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /** Asks for the permissions not yet granted; the answer reaches the listener through onRequestPermissionsResult. */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, the listener is called at once and no state is
        // stored.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or results arriving when nothing is pending, are
        // ignored.
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // State is cleared before the callback, so the listener may start a new request from
        // inside it.
        mOnPermissionListener = null;
        mRequestCode = -1;
        // An empty result array, as when the request is interrupted, counts as denied. Otherwise a
        // single refusal denies the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /** Tells the user which permission is missing and offers the app's settings page. */
    public static void showTipsDialog(final Context context, String permissionName) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + permissionName + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                })
                .show();
    }
}
