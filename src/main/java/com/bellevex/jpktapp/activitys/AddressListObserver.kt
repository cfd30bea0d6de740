/*
 * Picks the next screen once an order's address list arrives: with no saved address the user goes
 * to IncreaseAddressActivity with fromOrder set, otherwise to ChooseAddressActivity, and both
 * carry orderId.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.content.Intent

import com.bellevex.jpktapp.entity.RespAddressListBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class AddressListObserver(private val orderActivity: MyOrderListActivity, private val orderId: String, context: Context)
    : BaseObserver<RespAddressListBean>(context) {
    override fun onSuccess(t: RespAddressListBean?) {
        // A null body, a nonzero code, and null or empty records all count as having no address.
        if (t == null || t.code != 0 || t.data?.records == null || t.data.records.isEmpty()) {
            orderActivity.startActivity(Intent(orderActivity, IncreaseAddressActivity::class.java).putExtra("orderId", orderId).putExtra("fromOrder",true))
        } else {
            orderActivity.startActivity(Intent(orderActivity, ChooseAddressActivity::class.java).putExtra("orderId", orderId))
        }
    }

    /**
     * On failure no screen is opened.
     */
    override fun onFail(e: ApiException?) {
    }
}
