/*
 * Records the analytics event "event307" through MobclickAgent, then opens ChangeDetailActivity
 * for the tapped order.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class ChangeDetailClickListener(
    private val activity: MyOrderListActivity,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {
    override fun onClick(it: View) {
        MobclickAgent.onEvent(activity, "event307")
        // A null model does not throw here; the "orderId" extra is then put with a null value.
        activity.startActivity(
            Intent(
                activity,
                ChangeDetailActivity::class.java
            )
                .putExtra("orderId", model?.id)
        )
    }
}
