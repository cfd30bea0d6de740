/*
 * Logs an analytics event for the tapped order row, then routes contract signing by signType. A
 * value of "1" opens the agreement screen with the order id, the product type and fromType "1".
 * Any other value, including null, passes the order id to the activity's ContractSign.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class ContractSignClickListener(
    private val adapter: OrderListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(it: View?){
        val map = HashMap<String, String>()
        // The row is read again from adapter.activity.list on every access, so that list must be
        // non-null and contain position when the click fires.
        map["skuid"] = adapter.activity.list!![position].productSkuId ?: ""
        map["orderId"] = adapter.activity.list!![position].id ?: ""
        MobclickAgent.onEvent(adapter.activity, "event247", map)
        if (adapter.activity.list!![position].signType == "1") {
            adapter.activity.startActivity(
                Intent(
                    adapter.activity,
                    PaySuccessAgreementActivity::class.java
                ).putExtra(
                    "orderId",
                    adapter.activity.list!![position].id ?: ""
                ).putExtra(
                    "spuType",
                    adapter.activity.list!![position].productType ?: ""
                ).putExtra("fromType", "1")
            )
        } else {
            adapter.activity.ContractSign(adapter.activity.list!![position].id)
        }
    }
}
