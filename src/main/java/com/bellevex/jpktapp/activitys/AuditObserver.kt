/*
 * Handles the audit reply for an order. When the code is 0 and data is present, it opens the
 * activity's reason popup with the audit note and the skuId, price and orderId this observer was
 * built with; any other reply only shows its message.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.RespAuditBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class AuditObserver(
    private val orderActivity: MyOrderListActivity,
    private val skuId:String,
    private val price:String,
    private val orderId:String,
    context: Context
) : BaseObserver<RespAuditBean>(context) {
    override fun onSuccess(t: RespAuditBean?) {
        orderActivity.customeDialog?.dismiss()
        if (t == null) return
        if (t.code == 0 && t.data != null) {
            // A missing audit note still opens the popup, with empty text.
            if ( t.data.auditNote == null) {
                orderActivity.showReasonPop("", skuId, price, orderId)
            }else{
                orderActivity.showReasonPop(t.data.auditNote, skuId, price, orderId)
            }
        } else if (t.message != null) {
            orderActivity.toast(t.message)
        }
    }

    override fun onFail(e: ApiException?) {
        // A failure only dismisses the progress dialog; no popup or message is shown.
        orderActivity.customeDialog?.dismiss()
    }
}
