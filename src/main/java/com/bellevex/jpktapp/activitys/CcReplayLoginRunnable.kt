/*
 * Opens RePlayActivity with the teacher id, title, relation id and sku id held by the listener. It
 * then dismisses the activity's loading dialog, after the screen has been launched.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent

class CcReplayLoginRunnable(val listener: CcReplayLoginListener):Runnable  {
    override fun run() {
        listener.activity.startActivity(Intent(listener.activity, RePlayActivity::class.java).putExtra("teacherId",listener.teacherId).putExtra("title",listener.title).putExtra("relationId",listener.relationId).putExtra("skuId",listener.skuId))
        listener.activity.customeDialog?.dismiss()
    }
}
