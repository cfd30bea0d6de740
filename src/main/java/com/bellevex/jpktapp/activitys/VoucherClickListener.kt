/*
 * Handles a tap on an order row by reading the row's voucherTv label and, only when it shows the
 * re-upload text, opening UploadCertificatesPayActivity with the order's amount, sku id and order
 * id.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RespOrderListBean

internal class VoucherClickListener(
    private val activity: MyOrderListActivity,
    private val holder: SmartViewHolder?,
    private val model: RespOrderListBean.DataBean.RecordsBean?
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Casting to the non-null TextView throws if the holder is null or the view is not found.
        val voucherTv = holder?.findViewById(R.id.voucherTv) as TextView
        // Only a rejected voucher can be uploaded again
        if (voucherTv.text == "重新上传") {
            activity.startActivity(
                Intent(
                    activity,
                    UploadCertificatesPayActivity::class.java
                ).putExtra(
                    "price", model?.payAmt
                ).putExtra("skuId", model?.getProductSkuId()).putExtra(
                    "orderId",
                    model?.getId()
                )
            )
        }
    }
}
