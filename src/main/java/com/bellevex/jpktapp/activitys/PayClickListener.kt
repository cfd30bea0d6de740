/*
 * Opens the payment screen for one order, passing its SKU id, order id, payable amount and a sign
 * flag.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean

class PayClickListener(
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
