/*
 * Logs an analytics event keyed by the row's SKU id and order id, then opens the course appraisal
 * screen.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class CourseAppraiseClickListener(
    private val binder: OrderListBinder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(it: View?){
        val map = HashMap<String, String>()
        // The list must be non-null and contain position, or !! and the index throw. Null ids are
        // logged as empty strings.
        map["skuid"] = binder.activity.list!![position].productSkuId ?: ""
        map["orderId"] = binder.activity.list!![position].id ?: ""
        MobclickAgent.onEvent(binder.activity, "event253", map)
        binder.activity.startActivity(
            Intent(
                binder.activity,
                CourseAppraiseActivity::class.java
            ).putExtra("orderId", binder.activity.list!![position].id)
        )
    }
}
