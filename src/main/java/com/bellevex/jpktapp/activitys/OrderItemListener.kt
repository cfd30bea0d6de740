/*
 * On a product-row tap, logs an analytics event with the SKU id and order id, then opens
 * OrderDetailActivity. Position and order record are fixed at construction, so the tapped pos is
 * ignored.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.bellevex.jpktapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

/**
 * 订单商品点击
 */
class OrderItemListener(
    private var adapter: OrderListAdapter,
    private var position:Int,
    private var model: RespOrderListBean.DataBean.RecordsBean?
): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val map = HashMap<String, String>()
        // A null id is sent as an empty string. A null list or an out-of-range position throws.
        map["skuid"] = if(adapter.activity.list!![position].productSkuId!=null) adapter.activity.list!![position].productSkuId!! else ""
        map["orderId"] = if(adapter.activity.list!![position].id!=null) adapter.activity.list!![position].id!! else ""
        MobclickAgent.onEvent(this.adapter.activity,"event249",map)

        // The detail screen takes its id from the constructor's order record, not from the list
        // entry used above.
        this.adapter.activity.startActivity(Intent(this.adapter.activity,OrderDetailActivity::class.java)
                .putExtra("orderId",model?.id))
    }
}
