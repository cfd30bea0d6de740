/*
 * Shows an order's audit result as a reason popup on OrderDetailActivity. The activity's dialog is
 * dismissed on both success and failure, so it closes whichever callback runs.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.RespAuditBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class OrderDetailAuditObserver(private val activity: OrderDetailActivity,private val skuId: String,private val price: String,private val orderId: String, context: Context?) : BaseObserver<RespAuditBean?>(context) {
    override fun onSuccess(t: RespAuditBean?) {
        if(activity.customeDialog!=null) activity.customeDialog!!.dismiss()
        if(t!=null){
            if(t.code==0&&t.data!=null){
                if(t.data.auditNote!=null){
                    // A missing audit note still opens the popup with empty text, so skuId, price
                    // and orderId reach it either way.
                    activity.showReasonPop(t.data.auditNote,skuId, price,orderId)
                }else{
                    activity.showReasonPop("",skuId, price,orderId)
                }
            }else{
                    // A nonzero code or null data gives only a toast, and no popup.
                    if(t.message!=null) activity.toast(t.message!!)
            }
        }
    }

    override fun onFail(e: ApiException?) {
        if(activity.customeDialog!=null) activity.customeDialog!!.dismiss()
    }
}
