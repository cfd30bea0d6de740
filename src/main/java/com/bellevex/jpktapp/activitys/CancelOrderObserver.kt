/*
 * Handles the reply to cancelling the order in one row of MyOrderListActivity's list. On code 0 it
 * rewrites that row's orderState and auditStatus and redraws only that row; any other code shows
 * the server message instead.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class CancelOrderObserver(private val orderActivity: MyOrderListActivity, private val position: Int, context: Context)
    : BaseObserver<RespBaseInfo>(context) {
    override fun onSuccess(t: RespBaseInfo?) {
        orderActivity.customeDialog?.dismiss()
        // The progress dialog is dismissed before this check, so a null reply still clears it and
        // then changes nothing.
        if (t == null) return
        if (t.code == 0) {
            orderActivity.list!![position].orderState = "6"
            orderActivity.list!![position].auditStatus = "9"
            // The row is edited in place, so position must still index the same record it pointed
            // to when the cancel request was sent.
            orderActivity.adapter?.notifyItemChanged(position)
        } else if (t.message != null) {
            orderActivity.toast(t.message)
        }
    }

    override fun onFail(e: ApiException?) {
        orderActivity.customeDialog?.dismiss()
    }
}
