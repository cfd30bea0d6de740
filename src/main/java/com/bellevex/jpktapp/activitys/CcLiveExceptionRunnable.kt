/*
 * Runs on the UI thread after a failed CC live login. It closes the activity's loading dialog and
 * shows the exception's localized message as a toast.
 */
package com.bellevex.jpktapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

internal class CcLiveExceptionRunnable(val listener: CcLiveLoginListener,val e: DWLiveException) : Runnable {


    override fun run() {
        listener.activity.customeDialog?.dismiss()
        listener.activity.toast(e.localizedMessage)
    }
}
