/*
 * Takes the list of usable product values and loads it into OrderDetailActivity's SKU filter
 * state.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.entity.RespProductUseBean
import com.bellevex.jpktapp.utils.SkuFilterUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class AbleValSetObserver(private val activity: OrderDetailActivity,private val keyValJson: String, context: Context?) : BaseObserver<RespProductUseBean?>(context) {

    override fun onSuccess(t: RespProductUseBean?) {
        if(t!=null&&t.code==0&&t.data!=null){
            // Runs only when the list is non-empty and productBean is already set, as
            // KeyListPageObserver does. The list is appended to, so repeated replies accumulate.
            if(t.data.isNotEmpty()&&activity.productBean!=null){
                activity.productUsedList.addAll(t.data)
                // dataSet is rebuilt from this reply only, and then the filter is initialised with
                // keyValJson.
                activity.dataSet = SkuFilterUtil.parseData(t.data, activity.productBean!!)
                SkuFilterUtil.initData(activity.productBean!!, keyValJson)
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
