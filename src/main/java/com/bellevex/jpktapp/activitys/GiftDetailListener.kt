/*
 * Click handler for an order row that records an analytics event and then routes to the
 * gift-choosing screen for the row's order and SKU.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class GiftDetailListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // Both fields are read from activity.list at position rather than from model, with empty
        // strings standing in for nulls; a null list throws.
        MobclickAgent.onEvent(
            activity,
            "event327",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // The order id and SKU id come from model, which must be non-null, and isFinish is always
        // sent as true.
        ARouter.getInstance().build("/app/user/order/OrderChooseGiftActivity")
            .withString("orderId", this.model!!.id).withString("skuId", model!!.productSkuId)
            .withBoolean("isFinish", true).navigation()

    }
}
