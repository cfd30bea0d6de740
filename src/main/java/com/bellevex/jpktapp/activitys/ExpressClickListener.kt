/*
 * On a click, logs an analytics event with the SKU id and order id of the list entry at the stored
 * position, then opens LogisticsActivity with that entry's id.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

class ExpressClickListener(
    private var adapter: OrderListAdapter,
    private var position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        val map = HashMap<String, String>()
        // Null ids become empty strings in the event, but the launch extra passes id unchanged, so
        // it may be null.
        map["skuid"] = if(adapter.activity.list!![position].productSkuId!=null) adapter.activity.list!![position].productSkuId!! else ""
        map["orderId"] = if(adapter.activity.list!![position].id!=null) adapter.activity.list!![position].id!! else ""
        MobclickAgent.onEvent(this.adapter.activity,"event248",map)

        this.adapter.activity.startActivity(
            Intent(this.adapter.activity, LogisticsActivity::class.java)
                .putExtra("orderId", adapter.activity.list!![position].id)
        )
    }
}
