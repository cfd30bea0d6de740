/*
 * Labels each refund work-form entry of an order by its status code. On every bind it writes one
 * of five fixed labels into refoundTv. Statuses "4" and "5" share a label, and each other listed
 * status has its own.
 */
package com.bellevex.jpktapp.activitys

import android.widget.AdapterView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RespOrderListBean

class RefundStatusAdapter(private val outer: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>, private val model: RespOrderListBean.DataBean.RecordsBean,
                          data: Collection<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean>?,
                          layoutId: Int, listener: AdapterView.OnItemClickListener?)
    : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean>(data, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, bean: RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean?, position: Int) {
        // Any status outside "1" to "6", or a null bean, leaves refoundTv untouched, so a recycled
        // holder keeps the text it showed before.
        when (bean?.status) {
            "1" -> {
                // The override takes the holder as nullable, so each branch checks it; a null
                // holder makes the bind do nothing.
                if (holder != null) {
                    holder.text(R.id.refoundTv, "申请退费")
                }
            }
            "2" -> {
                if (holder != null) {
                    holder.text(R.id.refoundTv, "重新退款")
                }
            }
            "3" -> {
                if (holder != null) {
                    holder.text(R.id.refoundTv, "继续退款")
                }
            }
            "4", "5" -> {
                // Both statuses fall into one branch, so they always get the same label.
                if (holder != null) {
                    holder.text(R.id.refoundTv, "退款进度")
                }
            }
            "6" -> {
                if (holder != null) {
                    holder.text(R.id.refoundTv, "终止退款")
                }
            }
        }
    }
}
