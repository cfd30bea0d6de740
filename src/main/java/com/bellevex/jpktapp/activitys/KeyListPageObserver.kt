/*
 * Loads a product's key list for OrderDetailActivity and decides whether SKU selection goes on.
 * The returned data is stored as productBean even when empty. Non-empty data triggers the
 * usable-value request with the same spuId and keyValJson. Empty data instead hides the first
 * order item in the productRl list.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespProductBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class KeyListPageObserver(private val activity: OrderDetailActivity,private val spuId: String,private val keyValJson: String, context: Context?) : BaseObserver<RespProductBean?>(context) {

    override fun onSuccess(t: RespProductBean?) {
        if (t != null) {
            if(t.code==0){
                activity.productBean = t.data
                if(t.data!=null&&t.data.isNotEmpty()){
                    activity.getAbleValSet(spuId,keyValJson)
                }else{
                    // Only the first entry of orderList is marked hidden. Without an adapter,
                    // nothing is marked or refreshed.
                    if (activity.orderList!=null&&activity.orderList.isNotEmpty()){
                        val childRecycler: RecyclerView = activity.findViewById(R.id.productRl)
                        if (childRecycler.adapter != null) {
                            activity.orderList[0].isHide=true
                            childRecycler.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }else{
                if(t.message!=null)
                ToastUtil.showShort(activity,t.message)
            }


        }
    }

    /**
     * Failures leave productBean and the list unchanged.
     */
    override fun onFail(e: ApiException?) {
    }
}
