/*
 * Forwards a tap on an order row to the activity's getAudit with the row's audit id, sku id,
 * amount and order id; a null model throws.
 */
package com.bellevex.jpktapp.activitys

import android.view.View

import com.bellevex.jpktapp.entity.RespOrderListBean

internal class UploadVoucherClickListener(
    private val activity: MyOrderListActivity,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {
    override fun onClick(it: View) {
        activity.getAudit(
            model!!.getAuditId(), model.getProductSkuId(),
            model.payAmt,
            model.getId()
        )
    }
}
