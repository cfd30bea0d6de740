/*
 * Callback for MPermissionUtils. When permission is granted, it posts PermissionGrantedRunnable to
 * the UI thread to open the download chooser. When permission is denied, it shows the utility's
 * tips dialog with a prompt to allow storage access.
 */
package com.bellevex.jpktapp.activitys

import com.bellevex.jpktapp.utils.MPermissionUtils

class PermissionListener(val activity: MySpecialClassDetailActivity) : MPermissionUtils.OnPermissionListener {


    override fun onPermissionGranted() {

            activity.runOnUiThread(PermissionGrantedRunnable(this))

    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(activity,"开启读写手机存储")
    }
}
