/*
 * Click handler for an order row that logs an analytics event and then opens OrderDetailActivity
 * for that order.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class OrderDetailClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // The fields are read from activity.list at position, and nulls become empty strings, so
        // the map always holds both keys.
        MobclickAgent.onEvent(
            activity,
            "event249",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // A null model yields a null orderId extra here rather than a throw.
        activity.startActivity(
            Intent(activity, OrderDetailActivity::class.java)
                .putExtra("orderId", this.model?.id)
        )

    }
}
