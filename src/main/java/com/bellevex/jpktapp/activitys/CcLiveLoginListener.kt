/*
 * Receives the CC SDK's live login result for one lesson. On success it starts LiveActivity with
 * the teacher, lesson, room, user and sku ids given at construction, then dismisses the activity's
 * loading dialog. On failure it posts a CcLiveExceptionRunnable to the UI thread, which dismisses
 * the dialog and shows the error.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer

class CcLiveLoginListener(val activity: MySpecialClassDetailActivity, val teacherId: String?, val lesperiodId: String?, val roomId: String?, val userId: String?, val skuId: String?) : DWLiveLoginListener {


    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("lesperiodId", lesperiodId).putExtra("roomId", roomId).putExtra("userId", userId).putExtra("skuId", skuId))
        activity.customeDialog?.dismiss()
    }

    override fun onException(e: DWLiveException) {
        activity.runOnUiThread(CcLiveExceptionRunnable(this,e))
    }
}
