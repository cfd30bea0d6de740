/*
 * Opens the same payment screen used for a first payment, with this order's SKU id, order id,
 * amount and sign flag.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean

class PayEarnestListener(
    private val adapter: OrderListAdapter,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {

    override fun onClick(it: View?){
        adapter.activity.startActivity(
            Intent(
                adapter.activity,
                OrderPayActivity::class.java
            ).putExtra("skuId", model?.productSkuId)
                .putExtra("sign", model?.signType == "1")
                .putExtra("orderId", model?.id)
                .putExtra("price", model?.payAmt)
        )
    }
}
