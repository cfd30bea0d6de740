/*
 * Click handler for an order row's cancel action that logs an analytics event and then asks the
 * activity to cancel that order.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class CancelClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // The SKU and order id come from activity.list at position, with empty strings in place of
        // nulls.
        MobclickAgent.onEvent(
            activity,
            "event250",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // The id and the row position are both handed to cancelOrder; model must be non-null or !!
        // throws.
        activity.cancelOrder(this.model!!.id, position)

    }
}
