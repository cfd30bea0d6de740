/*
 * Click handler for an order row that passes the row's order id to the activity's getAddressList.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean

internal class AddressClickListener(private val adapter: OrderListAdapter, private val model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(it: View) {
        // Without a model or its id nothing is looked up.
        adapter.activity.getAddressList(model?.id ?: return)

    }
}
