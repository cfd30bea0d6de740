/*
 * Click handler for an order row that logs an analytics event and then opens the gift-choosing
 * screen by router path for that order.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

internal class GiftClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.adapter.activity
        // The event's fields come from activity.list at position, not from model; a null SKU or id
        // is sent as an empty string, and a null list throws.
        MobclickAgent.onEvent(
            activity,
            "event327",
            hashMapOf(
                "skuid" to if (activity.list!![position].productSkuId != null) activity.list!![position].productSkuId else "",
                "orderId" to if (activity.list!![position].id != null) activity.list!![position].id else ""
            )
        )
        // The model must be non-null here or !! throws; isFinish is always passed as true.
        ARouter.getInstance().build("/app/user/order/OrderChooseGiftActivity")
            .withString("orderId", this.model!!.id).withString("skuId", model!!.productSkuId)
            .withBoolean("isFinish", true).navigation()


    }
}
