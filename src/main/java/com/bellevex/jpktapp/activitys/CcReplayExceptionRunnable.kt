/*
 * Handles a failed replay login on the UI thread. It dismisses the loading dialog, shows a toast
 * only when the exception has a message, and prints the stack trace.
 */
package com.bellevex.jpktapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

class CcReplayExceptionRunnable(val listener: CcReplayLoginListener,val exception: DWLiveException) :Runnable{
    override fun run() {
        listener.activity.customeDialog?.dismiss()
        if (exception.message != null) {
            listener.activity.toast(exception.message?:"")
        }
        exception.printStackTrace()
    }
}
