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
    private val adapter: OrderListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(it: View?){
        val map = HashMap<String, String>()
        // The list must be non-null and contain position, or !! and the index throw. Null ids are
        // logged as empty strings.
        map["skuid"] = adapter.activity.list!![position].productSkuId ?: ""
        map["orderId"] = adapter.activity.list!![position].id ?: ""
        MobclickAgent.onEvent(adapter.activity, "event253", map)
        adapter.activity.startActivity(
            Intent(
                adapter.activity,
                CourseAppraiseActivity::class.java
            ).putExtra("orderId", adapter.activity.list!![position].id)
        )
    }
}
