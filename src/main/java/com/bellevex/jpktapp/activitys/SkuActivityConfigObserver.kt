/*
 * Copies the pre-sale and payment time window of an order's activity onto the row at position,
 * then redraws that row alone. Nothing changes unless the code is 0, data is present and the
 * shared list still holds the same order at position; failures are ignored.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.ActConfigBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class SkuActivityConfigObserver(
    private val orderActivity: MyOrderListActivity,
    private val position: Int,
    context: Context
)
    : BaseObserver<ActConfigBean>(context) {
    // The row asked about; a reply that finds another row at position (the list was reloaded
    // meanwhile) is dropped.
    private val record = orderActivity.list!!.getOrNull(position)

    override fun onSuccess(t: ActConfigBean?) {
        if (t?.code == 0 && t.data != null && !orderActivity.list!!.isEmpty() && orderActivity.list!!.getOrNull(position) === record) {
            // Each of the four times is copied only when the reply has it, so a missing value
            // keeps what the row already held.
            if (t.data.advanceStartTime != null) {
                orderActivity.list!![position].advanceStartTime =
                    t.data.advanceStartTime
            }
            if (t.data.advanceEndTime != null) {
                orderActivity.list!![position].advanceEndTime =
                    t.data.advanceEndTime
            }
            if (t.data.paymentStartTime != null) {
                orderActivity.list!![position].paymentStartTime =
                    t.data.paymentStartTime
            }
            if (t.data.paymentEndTime != null) {
                orderActivity.list!![position].paymentEndTime =
                    t.data.paymentEndTime
            }
            orderActivity.list!![position].paymentTimeStatus =
                t.data.paymentTimeStatus
            // Unlike the four times, paymentTimeStatus is assigned just above even when null, and
            // only this row is rebound afterwards.
            orderActivity.adapter!!.notifyItemChanged(position)
        }
    }

    override fun onFail(e: ApiException?) {
    }
}
