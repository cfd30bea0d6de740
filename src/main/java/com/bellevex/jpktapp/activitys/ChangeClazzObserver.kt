/*
 * Handles the reply to a class-change request and writes the outcome back into
 * OrderDetailActivity. When the code is zero, it clears the activity's isClass flag. It then
 * either opens OrderPayActivity or reloads the order detail. In both cases it deletes the course
 * and posts a ChangeClassEvent. Any other code only toasts the server message.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.content.Intent

import com.bellevex.jpktapp.entity.RespChangeBean
import com.bellevex.jpktapp.event.ChangeClassEvent
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

import org.greenrobot.eventbus.EventBus

class ChangeClazzObserver(private val activity: OrderDetailActivity,private val hasBuy: Boolean,private val money: String,private val orderId: String, context: Context?) : BaseObserver<RespChangeBean?>(context) {
    override fun onSuccess(t: RespChangeBean?) {
        if(t!=null){
            if(t.code==0){
                activity.isClass = false
                if(hasBuy){//若购买过，则去支付
                    // Null sku or order ids from the response are sent as empty strings, while the
                    // price is the money given at construction.
                    activity.startActivity(Intent(activity,OrderPayActivity::class.java)
                        .putExtra("skuId",if(t.data.originalSkuId!=null)t.data.originalSkuId else "").
                        putExtra("orderId",if(t.data.orderId!=null)t.data.orderId else "").putExtra("price",money))
                }else{
                    activity.orderDetail(orderId)
                }
                activity.deleteCourse()
                EventBus.getDefault().post(ChangeClassEvent())
            }else{
                if(t.message!=null){
                   ToastUtil.showShort(activity,t.message)
                }
            }
        }


    }

    /**
     * A failed request changes nothing, so isClass keeps its previous value.
     */
    override fun onFail(e: ApiException?) {

    }
}
