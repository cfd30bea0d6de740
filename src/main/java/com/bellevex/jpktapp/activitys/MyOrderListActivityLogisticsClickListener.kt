/*
 * On a click, logs an analytics event with the SKU id and order id of the list entry at the stored
 * position, then opens LogisticsActivity with that entry's id.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

class MyOrderListActivityLogisticsClickListener(
    private var view: MyOrderListActivityInitView1,
    private var position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        val map = HashMap<String, String>()
        // Null ids become empty strings in the event, but the launch extra passes id unchanged, so
        // it may be null.
        map["skuid"] = if(view.activity.list!![position].productSkuId!=null) view.activity.list!![position].productSkuId!! else ""
        map["orderId"] = if(view.activity.list!![position].id!=null) view.activity.list!![position].id!! else ""
        MobclickAgent.onEvent(this.view.activity,"event248",map)

        this.view.activity.startActivity(
            Intent(this.view.activity, LogisticsActivity::class.java)
                .putExtra("orderId", view.activity.list!![position].id)
        )
    }
}
