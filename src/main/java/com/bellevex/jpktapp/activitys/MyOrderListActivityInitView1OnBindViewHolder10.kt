/*
 * Click handler for an order row that passes the row's order id to the activity's getAddressList.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import com.bellevex.jpktapp.entity.RespOrderListBean

internal class MyOrderListActivityInitView1OnBindViewHolder10(private val owner: MyOrderListActivityInitView1, private val model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(it: View) {
        val activity = this.owner.activity
        // Without a model or its id nothing is looked up.
        activity.getAddressList(model?.id ?: return)

    }
}
