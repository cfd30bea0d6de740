/*
 * Click handler for an order row that records an analytics event and then starts
 * OrderDetailActivity with the row's order id.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class DetailClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // The SKU and order id are taken from activity.list at position, and a missing value is
        // logged as an empty string.
        MobclickAgent.onEvent(
            activity,
            "event249",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // Because the safe call is used, a null model puts a null orderId into the intent.
        activity.startActivity(
            Intent(activity, OrderDetailActivity::class.java)
                .putExtra("orderId", this.model?.id)
        )

    }
}
