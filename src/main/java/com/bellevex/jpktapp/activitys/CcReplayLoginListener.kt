/*
 * Routes both outcomes of a CC replay login to the UI thread. Success runs CcReplayLoginRunnable
 * and failure runs CcReplayExceptionRunnable, and each reads the activity and ids stored on this
 * listener.
 */
package com.bellevex.jpktapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

class CcReplayLoginListener(val activity: MySpecialClassDetailActivity, val teacherId:String?,val title:String?,val relationId:String?,val skuId:String?) : DWLiveReplayLoginListener() {
    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(CcReplayExceptionRunnable(this,exception))
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(CcReplayLoginRunnable(this))
    }
}
