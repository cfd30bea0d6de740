/*
 * Reacts to a tap on an order row either by showing a toast and stopping, or by opening
 * OrderPayActivity with the order's sku, id, amount and a sign flag.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.bellevex.jpktapp.entity.RespOrderListBean
import com.bellevex.jpktapp.utils.ToolUtils

internal class PayTailListener(
    private val activity: MyOrderListActivity,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Balance payment of a presale order is not open yet
        if (model!!.actType != null) {
            if (model.actType == "1") {
                // The toast path applies only when actType is "1" and paymentTimeStatus is 0; any
                // other combination, including a null actType, goes straight to payment.
                if (model.paymentTimeStatus == 0) {
                    activity.toast(
                        "别心急哦，" + (if (model.paymentStartTime !== null) ToolUtils.dateToMDHS(
                            model.paymentStartTime
                        ) else "") + "开始支付尾款"
                    )
                    return
                }
            }
        }
        // The "sign" extra is a Boolean that is true only when signType equals "1".
        activity.startActivity(
            Intent(
                activity,
                OrderPayActivity::class.java
            ).putExtra("skuId", model.productSkuId).putExtra(
                "sign",
                model.signType == "1"
            ).putExtra("orderId", model.id).putExtra("price",
                model.payAmt
            )
        )
    }
}
