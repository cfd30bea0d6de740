/*
 * Binds each product line of one order into a list row. It loads the rounded product picture,
 * shows an activity badge or the logistics hint, and switches between the valTv label and the
 * selectSubjectTv/subjectHintTv pair. The order record given to the constructor supplies the
 * activity type. Each row's own item supplies the picture, item type, spec name and label text.
 */
package com.bellevex.jpktapp.activitys

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RespOrderListBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

// 订单商品adapter
class OrderItemAdapter(
    var adapter: OrderListAdapter,
    var order: RespOrderListBean.DataBean.RecordsBean,
    var position: Int,
    dataList: MutableCollection<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>?,
    layoutId: Int,
    itemClickListener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>(
    dataList,
    layoutId,
    itemClickListener
) {
    /**
     * Both badges and the logistics hint are hidden first, then shown again only by the branches
     * below, so a reused row never keeps an earlier item's state. A null holder or a null
     * productSkuPicture throws, because of the ImageView cast and the !!.
     */
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: RespOrderListBean.DataBean.RecordsBean.OrderItemListBean?,
        position: Int
    ) {
        // Rounds all four corners with a radius of 5, using adapter.activity as the Glide context.
        GlideImageLoader().displayRoundedCornersTransformation(
            adapter.activity, holder?.findViewById(R.id.productImage) as ImageView,
            model?.productSkuPicture!!, 5f, RoundedCornersTransformation.CornerType.ALL
        )
        holder?.findViewById(R.id.actTypeIv)!!.visibility = View.GONE
        holder?.findViewById(R.id.actTagIv)!!.visibility = View.GONE
        val tvLogisticsFocus = holder?.findViewById(R.id.tvLogisticsFocus)
        tvLogisticsFocus!!.visibility = View.GONE
        // Only itemType "1" reaches the badge branch. Any other value, including null or empty,
        // shows tvLogisticsFocus; for example, itemType "2" shows the hint and leaves both badges
        // hidden.
        when {
          !TextUtils.isEmpty(model?.itemType) && model?.itemType == "1" -> {
            // actType is read from the adapter's order record, not from the row item, so every row
            // of one order gets the same badge. "1" or "2" shows actTypeIv, "3" shows actTagIv,
            // and a null value leaves both hidden.
            if (order.actType != null) {
              when (order.actType) {
                "1", "2" -> {
                  holder?.findViewById(R.id.actTypeIv)!!.visibility = View.VISIBLE
                }
                "3" -> {
                  holder?.findViewById(R.id.actTagIv)!!.visibility = View.VISIBLE
                }
                else -> {
                  holder?.findViewById(R.id.actTypeIv)!!.visibility = View.GONE
                  holder?.findViewById(R.id.actTagIv)!!.visibility = View.GONE
                }
              }
            }
          }
          else -> {
            tvLogisticsFocus.visibility = View.VISIBLE
          }
        }
        // A non-empty skuName shows valTv and hides the two subject views. A null or empty skuName
        // does the reverse; for example, skuName "" hides valTv.
        if (model?.skuName != null && model.skuName!!.isNotEmpty()) {
            // A null valText falls back to the fixed label.
            holder?.text(R.id.valTv, if (model.valText != null) model.valText else "已选：")
            holder?.findViewById(R.id.valTv)!!.visibility = View.VISIBLE
            holder?.findViewById(R.id.selectSubjectTv)!!.visibility = View.GONE
            holder?.findViewById(R.id.subjectHintTv)!!.visibility = View.GONE
        } else {
            holder?.findViewById(R.id.valTv)!!.visibility = View.GONE
            holder?.findViewById(R.id.selectSubjectTv)!!.visibility = View.VISIBLE
            holder?.findViewById(R.id.subjectHintTv)!!.visibility = View.VISIBLE
        }
        // A null skuName gives an empty product name.
        holder?.text(
            R.id.productNameTv, if (model?.skuName != null) model.skuName
            else ""
        )
    }

}
