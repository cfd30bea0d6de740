/*
 * Chooses which address screen to open for an order once the user's address list has loaded.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.content.Intent

import com.bellevex.jpktapp.entity.RespAddressListBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class OrderDetailAddressListObserver(private val activity: OrderDetailActivity,private val orderId: String, context: Context?) : BaseObserver<RespAddressListBean?>(context) {
    override fun onSuccess(t: RespAddressListBean?) {
        // A nonzero code, null data or records, or an empty list all count as having no address.
        // These lead to the add-address screen, flagged as coming from an order.
        if(t!=null&&t.code==0&&t.data!=null&&t.data.records!=null&&t.data.records.isNotEmpty()){
            activity.startActivity(Intent(activity,ChooseAddressActivity::class.java).
            putExtra("orderId",orderId))
        }else{
            activity.startActivity(Intent(activity,IncreaseAddressActivity::class.java).
            putExtra("orderId",orderId).putExtra("fromOrder",true))
        }
    }

    /**
     * A failed request opens neither screen.
     */
    override fun onFail(e: ApiException?) {
    }
}
