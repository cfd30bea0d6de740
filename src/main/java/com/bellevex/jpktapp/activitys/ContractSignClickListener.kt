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
    private val binder: OrderListBinder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(it: View?){
        val map = HashMap<String, String>()
        // The row is read again from binder.activity.list on every access, so that list must be
        // non-null and contain position when the click fires.
        map["skuid"] = binder.activity.list!![position].productSkuId ?: ""
        map["orderId"] = binder.activity.list!![position].id ?: ""
        MobclickAgent.onEvent(binder.activity, "event247", map)
        if (binder.activity.list!![position].signType == "1") {
            binder.activity.startActivity(
                Intent(
                    binder.activity,
                    PaySuccessAgreementActivity::class.java
                ).putExtra(
                    "orderId",
                    binder.activity.list!![position].id ?: ""
                ).putExtra(
                    "spuType",
                    binder.activity.list!![position].productType ?: ""
                ).putExtra("fromType", "1")
            )
        } else {
            binder.activity.ContractSign(binder.activity.list!![position].id)
        }
    }
}
