/*
 * Click handler for an order row's delete action that logs an analytics event and then asks the
 * activity to delete that order by id.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class DeleteClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // The event fields are read from activity.list at position, and a null SKU or id is logged
        // as an empty string.
        MobclickAgent.onEvent(
            activity,
            "event252",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // Unlike the cancel handler, no position is passed here; model must be non-null or !!
        // throws.
        activity.deleteOrder(
            this.model!!.id
        )

    }
}
