/*
 * Sets one order row's chooseGiftFlag from whether the gift list for it came back non-empty, then
 * refreshes the adapter with the whole list.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.BeanGiftList
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class GiftListObserver(
    private val orderActivity: MyOrderListActivity, private val position: Int,
    context: Context
) : BaseObserver<BeanGiftList>(context) {
    // The row asked about; a reply that finds another row at position is dropped.
    private val record = orderActivity.list!!.getOrNull(position)

    override fun onSuccess(t: BeanGiftList?) {
        // The flag is "0" only when code is 0 and data is non-empty; a null body, another code or
        // empty data gives an empty string.
        val chooseGive = if (t?.code == 0 && !t.data.isNullOrEmpty()) {
            "0"
        } else {
            ""
        }
        if (orderActivity.list!!.getOrNull(position) !== record) return
        orderActivity.list!![position].chooseGiftFlag = chooseGive
        orderActivity.adapter?.refresh(orderActivity.list)
    }

    /**
     * A failure leaves the row's flag as it was.
     */
    override fun onFail(e: ApiException?) {
    }
}
