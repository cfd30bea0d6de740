/*
 * Binds one order record to a row of the order list and decides which labels, prices and action
 * buttons that row shows. Each bind first resets every toggled view to its default. It then
 * applies the audit status, or failing that the order state. After that the send type and sign
 * type, and finally the refund records, may override the status label and the buttons, so later
 * steps win over earlier ones. The nested horizontal refund list and vertical item list get fresh
 * adapters, and every button gets a new listener carrying this adapter and the current model and
 * position. Item counts and order items are read from the owning activity's list at the same
 * position.
 */
package com.bellevex.jpktapp.activitys

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.bellevex.jpktapp.utils.TimeUtil
import com.bellevex.jpktapp.utils.ToolUtils

/**
 * Row adapter for order records; it keeps the owning activity so it can read its list, resolve
 * colours and ask it for SKU activity configuration during binding.
 */
class OrderListAdapter(
    val activity: MyOrderListActivity,
    data: Collection<RespOrderListBean.DataBean.RecordsBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener? = null
) :
    BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>(data, layoutId, listener) {
    /**
     * Runs for every row shown or recycled, so it must leave no view state from the previous
     * record; model must be non-null, because the assertion further down throws on null even
     * though the first two lines use safe calls.
     */
    protected override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderListBean.DataBean.RecordsBean?, position: Int) {
        // A null order number leaves only the "订单号：" prefix.
        holder?.text(
            R.id.orderCodeTv,
            if (model?.spocOrderNumber != null) "订单号：" + model?.getSpocOrderNumber() else "订单号："
        )
        // First price text uses the raw payAmt with a "￥" prefix or "￥0.00" when null; the
        // item-list block further down may replace it with a getRateStr-formatted value.
        holder?.text(
            R.id.payPriceTv, if (model?.payAmt != null) "￥" + model?.getPayAmt()
            else "￥0.00"
        )
        // Because && binds tighter than ||, this is three alternatives that each need a blank
        // addressId: sarsType "2", linkType "2" or operationType "2". For example, addressId ""
        // with sarsType "2" shows symptionCl, while addressId "A1" with sarsType "2" hides it.
        if (model!!.getAddressId().isNullOrBlank() && model.getSarsType() == "2" || model.getAddressId().isNullOrBlank() && model.getLinkType() != null && model.getLinkType() == "2" || model.getAddressId().isNullOrBlank() && model.getOperationType() != null && model.getOperationType() == "2"
        ) {
            holder!!.findViewById(R.id.symptionCl).setVisibility(View.VISIBLE)
        } else {
            holder!!.findViewById(R.id.symptionCl).setVisibility(View.GONE)
        }
        // The change-detail link shows only when changeFlag is exactly "1"; null or any other
        // value hides it.
        if (model.getChangeFlag() == "1") {
            holder.findViewById(R.id.changeDetailTv).setVisibility(View.VISIBLE)
        } else {
            holder.findViewById(R.id.changeDetailTv).setVisibility(View.GONE)
        }
        // Rows are recycled, so every button and block that a later branch may turn on is hidden
        // here first; without this reset a row could keep buttons from the order it showed before.
        holder.findViewById(R.id.signTv).setVisibility(View.GONE)
        holder.findViewById(R.id.cancelOrderTv).setVisibility(View.GONE)
        holder.findViewById(R.id.appraiseTv).setVisibility(View.GONE)
        holder.findViewById(R.id.expressTv).setVisibility(View.GONE)
        holder.findViewById(R.id.detailTv).setVisibility(View.VISIBLE)
        holder.findViewById(R.id.payHintTv).setVisibility(View.GONE)
        holder.findViewById(R.id.payTailMoneyTv).setVisibility(View.GONE)
        holder.findViewById(R.id.payEarnestMoneyTv).setVisibility(View.GONE)
        holder.findViewById(R.id.payNowTv).setVisibility(View.GONE)
        holder.findViewById(R.id.deleteOrderTv).setVisibility(View.GONE)
        holder.findViewById(R.id.voucherTv).setVisibility(View.GONE)
        holder.findViewById(R.id.tvUploadVoucher).setVisibility(View.GONE)
        holder.findViewById(R.id.actTypeLl).setVisibility(View.GONE)
        holder.findViewById(R.id.llGift).setVisibility(View.GONE)
        holder.findViewById(R.id.tvGiftDetail).setVisibility(View.GONE)
        holder.findViewById(R.id.layoutReturnPay).setVisibility(View.GONE)
        // relaRv is kept in a variable because the refund step further down toggles it again.
        val relaRv = holder.findViewById(R.id.relaRv)
        relaRv.setVisibility(View.GONE)
        // Audit status takes precedence: "3" or "1" skip the order-state switch entirely. For
        // example, auditStatus "1" with orderState "1" shows 审核中 with cancel and voucher buttons
        // but no pay button.
        when (model.getAuditStatus()) {
            "3" -> {
                //审核被驳回
                holder.text(R.id.orderStateTv, "被驳回")
                holder.textColorId(R.id.orderStateTv, R.color.color_1A1A1A)
                // In the rejected case the voucher button is relabelled and shown together with
                // the upload button.
                holder.text(R.id.voucherTv, "重新上传")
                holder.findViewById(R.id.voucherTv).setVisibility(View.VISIBLE)
                holder.findViewById(R.id.tvUploadVoucher).setVisibility(View.VISIBLE)
            }

            "1" -> {
                //审核中
                holder.text(R.id.orderStateTv, "审核中")
                holder.textColorId(R.id.orderStateTv, R.color.color_1A1A1A)
                holder.text(R.id.voucherTv, "审核中")
                holder.findViewById(R.id.cancelOrderTv).setVisibility(View.VISIBLE)
                holder.findViewById(R.id.voucherTv).setVisibility(View.VISIBLE)
            }

            else -> {
                // Reached only when the audit status is neither "3" nor "1", including null; an
                // unknown order state leaves the label as it was bound before.
                when (model.getOrderState()) {
                    "1" -> {
                        //未支付
                        holder.text(R.id.orderStateTv, "未支付")
                        holder.textColorId(R.id.orderStateTv, R.color.color_1A1A1A)
                        // Inside the unpaid state, orderModel picks the payment button: "1" shows
                        // pay now, "3" shows pay deposit, and "4" shows pay tail and relabels the
                        // row as 已付定金 in the green colour; cancel is offered only for "1" and "3".
                        when (model.getOrderModel()) {
                            "1" -> {
                                holder.findViewById(R.id.payNowTv).setVisibility(View.VISIBLE)
                                holder.findViewById(R.id.cancelOrderTv).setVisibility(View.VISIBLE)
                            }

                            "3" -> {
                                holder.findViewById(R.id.payEarnestMoneyTv).setVisibility(View.VISIBLE)
                                holder.findViewById(R.id.cancelOrderTv).setVisibility(View.VISIBLE)
                            }

                            "4" -> {
                                holder.findViewById(R.id.payTailMoneyTv).setVisibility(View.VISIBLE)
                                // For an unpaid order this express button is hidden again by the
                                // state check after the switch, so its final visibility is GONE.
                                holder.findViewById(R.id.expressTv).setVisibility(View.VISIBLE)
                                holder.text(R.id.orderStateTv, "已付定金")
                                holder.textColorId(R.id.orderStateTv, R.color.color_FF19D6BD)
                            }
                        }
                    }

                    "2" -> {
                        //待签约
                        holder.text(R.id.orderStateTv, "待签约")
                        holder.textColorId(R.id.orderStateTv, R.color.color_1A1A1A)
                        holder.findViewById(R.id.expressTv).setVisibility(View.VISIBLE)
                        holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                        // The gift row and its detail link show only when chooseGiftFlag is "0";
                        // otherwise they stay hidden from the reset.
                        if (model.getChooseGiftFlag() == "0") {
                            holder.findViewById(R.id.llGift).setVisibility(View.VISIBLE)
                            holder.findViewById(R.id.tvGiftDetail).setVisibility(View.VISIBLE)
                        }
                    }

                    "3" -> {
                        //已支付
                        holder.text(R.id.orderStateTv, "已支付")
                        holder.textColorId(R.id.orderStateTv, R.color.color_FF19D6BD)
                        holder.findViewById(R.id.expressTv).setVisibility(View.VISIBLE)
                        holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                        if (model.getChooseGiftFlag() == "0") {
                            holder.findViewById(R.id.llGift).setVisibility(View.VISIBLE)
                            holder.findViewById(R.id.tvGiftDetail).setVisibility(View.VISIBLE)
                        }
                    }

                    "4" -> {
                        //订单完成
                        holder.text(R.id.orderStateTv, "订单完成")
                        holder.textColorId(R.id.orderStateTv, R.color.color_FF19D6BD)
                        holder.findViewById(R.id.expressTv).setVisibility(View.VISIBLE)
                        holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                        if (model.getChooseGiftFlag() == "0") {
                            holder.findViewById(R.id.llGift).setVisibility(View.VISIBLE)
                            holder.findViewById(R.id.tvGiftDetail).setVisibility(View.VISIBLE)
                        }
                    }

                    "5" -> {
                        //订单关闭
                        holder.text(R.id.orderStateTv, "订单关闭")
                        // Closed orders get the grey label and no extra buttons, so only detailTv
                        // remains visible.
                        holder.textColorId(R.id.orderStateTv, R.color.color_999999)
                    }

                    "6" -> {
                        //订单取消
                        holder.text(R.id.orderStateTv, "订单取消")
                        holder.textColorId(R.id.orderStateTv, R.color.color_999999)
                        // Cancelled and refunded orders are the only states that offer the delete
                        // button.
                        holder.findViewById(R.id.deleteOrderTv).setVisibility(View.VISIBLE)
                    }

                    "7" -> {
                        //已退款
                        holder.text(R.id.orderStateTv, "已退款")
                        holder.textColorId(R.id.orderStateTv, R.color.color_999999)
                        holder.findViewById(R.id.deleteOrderTv).setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        // Runs after the state switch and overrides it: for unpaid ("1") or cancelled ("6")
        // orders, sign and express are always hidden, whatever the earlier branches showed.
        if (model.getOrderState() == "1" || model.getOrderState() == "6") {
            holder.findViewById(R.id.signTv).setVisibility(View.GONE)
            holder.findViewById(R.id.expressTv).setVisibility(View.GONE)
        } else {
            // For all other states, sendType alone decides express visibility: "2" shows it, and
            // "1", null or any other value hides it, replacing what the state branch set.
            when (model.getSendType()) {
                "2" -> {
                    holder.findViewById(R.id.expressTv).setVisibility(View.VISIBLE)
                }

                "1" -> {
                    holder.findViewById(R.id.expressTv).setVisibility(View.GONE)
                }

                else -> {
                    holder.findViewById(R.id.expressTv).setVisibility(View.GONE)
                }
            }

            // signType decides the sign button and can overwrite the status label. For example,
            // orderState "3" (已支付) with signType "2" ends as 已签约 with a "查看协议" button, while
            // signType "3" or an unknown value hides the button.
            when (model.getSignType()) {
                "1" -> {
                    holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                    holder.text(R.id.signTv, "签订协议")
                }

                "2" -> {
                    holder.text(R.id.orderStateTv, "已签约")
                    holder.textColorId(R.id.orderStateTv, R.color.color_FF19D6BD)
                    holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                    holder.text(R.id.signTv, "查看协议")
                }

                "3" -> {
                    holder.findViewById(R.id.signTv).setVisibility(View.GONE)
                }

                "4" -> {
                    holder.text(R.id.orderStateTv, "已签约")
                    holder.textColorId(R.id.orderStateTv, R.color.color_FF19D6BD)
                    holder.findViewById(R.id.signTv).setVisibility(View.VISIBLE)
                    holder.text(R.id.signTv, "查看协议")
                }

                else -> {
                    holder.findViewById(R.id.signTv).setVisibility(View.GONE)
                }
            }
        }
        // A new horizontal layout manager is built on every bind because a RecyclerView takes one
        // manager at a time and this row may be rebound for a different order.
        val refundLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        refundLayoutManager.setSmoothScrollbarEnabled(true)
        refundLayoutManager.setAutoMeasureEnabled(true)
        val refundRv = holder.findViewById(R.id.refoundRv) as RecyclerView
        refundRv.setLayoutManager(refundLayoutManager)
        refundRv.setHasFixedSize(true)
        refundRv.setNestedScrollingEnabled(false)
        // With no refund records the refund block is hidden and its adapter detached, so a
        // recycled row cannot show the previous order's refunds.
        if (model.getWorkformRefundMaps() == null || model.getWorkformRefundMaps()
                .isEmpty()
        ) {
            relaRv.setVisibility(View.GONE)
            refundRv.setAdapter(null)
        } else {
            relaRv.setVisibility(View.VISIBLE)
            // Refund status overrides every earlier label: empty, "2", "3" or "4" give 退款中 in
            // orange and "5" gives 已退款 in grey. Any other non-empty value leaves the earlier label
            // unchanged.
            if (TextUtils.isEmpty(model.getWorkFormRefundStatus())) {
                holder.text(R.id.orderStateTv, "退款中")
                holder.textColorId(R.id.orderStateTv, R.color.color_f86734)
            } else {
                when (model.getWorkFormRefundStatus()) {
                    "2" -> {
                        holder.text(R.id.orderStateTv, "退款中")
                        holder.textColorId(R.id.orderStateTv, R.color.color_f86734)
                    }

                    "3" -> {
                        holder.text(R.id.orderStateTv, "退款中")
                        holder.textColorId(R.id.orderStateTv, R.color.color_f86734)
                    }

                    "4" -> {
                        holder.text(R.id.orderStateTv, "退款中")
                        holder.textColorId(R.id.orderStateTv, R.color.color_f86734)
                    }

                    "5" -> {
                        holder.text(R.id.orderStateTv, "已退款")
                        holder.textColorId(R.id.orderStateTv, R.color.color_999999)
                    }
                }
            }
            // The return-pay block appears if any refund record has status "2"; nothing here hides
            // it again, so the reset at the top is what clears it for the next bind.
            for (refundMap in model.getWorkformRefundMaps()) {
                if (refundMap.getStatus() == "2") {
                    holder.findViewById(R.id.layoutReturnPay).setVisibility(View.VISIBLE)
                }
            }
            // The refund list gets a RefundStatusAdapter built from this adapter, the model and its
            // refund records, plus a RefundItemClickListener for the same pair.
            refundRv.setAdapter(
                RefundStatusAdapter(
                    this, model,
                    model.getWorkformRefundMaps(),
                    R.layout.item_refound_order_list,
                    RefundItemClickListener(this, model)
                )
            )
        }
        val itemScrollView = holder.findViewById(R.id.itemScrollView)
        // ScrollToItemRunnable is queued on itemScrollView's message queue to run 200 ms later,
        // after the current layout pass, with this adapter and the holder.
        itemScrollView.postDelayed(ScrollToItemRunnable(this, holder), 200)
        // Listeners are recreated on every bind so that each one carries the current model and
        // position, not those of the record the recycled row showed before.
        holder.findViewById(R.id.payNowTv).setOnClickListener(
            PayClickListener(
                this,
                model
            )
        )
        holder.findViewById(R.id.payEarnestMoneyTv).setOnClickListener(
            PayEarnestListener(
                this,
                model
            )
        )
        holder.findViewById(R.id.payTailMoneyTv)
            .setOnClickListener(PayTailListener(activity, model))
        holder.findViewById(R.id.tvUploadVoucher)
            .setOnClickListener(UploadVoucherClickListener(activity, model))
        holder.findViewById(R.id.changeDetailTv)
            .setOnClickListener(ChangeDetailClickListener(activity, model))
        // Unlike the others, the voucher listener also receives the holder.
        holder.findViewById(R.id.voucherTv)
            .setOnClickListener(VoucherClickListener(activity, holder, model))
        holder.findViewById(R.id.symptionCl)
            .setOnClickListener(AddressClickListener(this, model))
        holder.findViewById(R.id.tvGiftDetail)
            .setOnClickListener(GiftClickListener(this, position, model))
        holder.findViewById(R.id.llGift)
            .setOnClickListener(GiftDetailListener(this, position, model))
        holder.findViewById(R.id.orderDetailLl)
            .setOnClickListener(OrderDetailClickListener(this, position, model))
        holder.findViewById(R.id.detailTv)
            .setOnClickListener(DetailClickListener(this, position, model))
        holder.findViewById(R.id.cancelOrderTv)
            .setOnClickListener(CancelClickListener(this, position, model))
        holder.findViewById(R.id.deleteOrderTv)
            .setOnClickListener(DeleteClickListener(this, position, model))
        // A default vertical manager is set first; when the order has items it is replaced by a
        // configured one further down.
        val orderItemRv = holder.findViewById(R.id.orderItemRv) as RecyclerView
        orderItemRv.setLayoutManager(LinearLayoutManager(activity))
        // Counts and item adapters come from activity.list at this position rather than from
        // model. A null or empty list shows "共0件商品 实付：" and detaches the item adapter, and a list
        // shorter than the adapter's data throws on indexing.
        if (activity.list.isNullOrEmpty()
        ) {
            holder.text(R.id.allNumberTv, "共0件商品 实付：")
            orderItemRv.setAdapter(null)
        } else {
            // A null entry or null item list at this position falls through to the zero-count text
            // in the outer else.
            if (activity.list!![position] != null && activity.list!![position].getOrderItemList() != null) {
                if (activity.list!![position].getOrderItemList() == null || activity.list!![position].getOrderItemList()
                        .isEmpty()
                ) {
                    holder.text(R.id.allNumberTv, "共0件商品 实付：")
                    orderItemRv.setAdapter(null)
                } else {
                    // The tail-pay button is restyled orange before the branches, because the
                    // not-yet-open payment case greys it, and a recycled row would otherwise keep
                    // that grey style.
                    holder.findViewById(R.id.payTailMoneyTv)
                        .setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_5dp)
                    (holder.findViewById(R.id.payTailMoneyTv) as TextView).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_FF4E00
                        )
                    )
                    val orderModel = model.getOrderModel()
                    // Any orderModel other than "4", including null, shows payAmt as both paid and
                    // order price through getRateStr, hides the bottom block and labels the count
                    // as paid ("实付"). For example, 3 items give "共3件商品 实付：".
                    if (orderModel == null || orderModel != "4") {
                        holder.findViewById(R.id.actTypeLl).setVisibility(View.GONE)
                        holder.text(
                            R.id.payPriceTv, if (model.getPayAmt() != null) "￥" + ToolUtils.getRateStr(model.getPayAmt()) else "￥0.00"
                        )
                        holder.text(
                            R.id.orderPriceTv,
                            if (model.getPayAmt() != null) "￥" + ToolUtils.getRateStr(model.getPayAmt()) else "￥0.00"
                        )
                        holder.findViewById(R.id.bottomLl).setVisibility(View.GONE)
                        holder.text(
                            R.id.allNumberTv,
                            "共" + activity.list!![position].getOrderItemList().size + "件商品 实付："
                        )
                    } else if (model.getActType() != null && model.getActType() == "1"
                        && model.getOrderState() == "1"
                    ) {
                        // SKU activity configuration is requested from the activity for this
                        // position whenever advanceStartTime is still null at bind time, so it can
                        // run on every rebind until that field is set.
                        if (model.getAdvanceStartTime() == null) {
                            activity.getSkuActivityConfig(
                                model.getActId(),
                                model.getProductSkuId(),
                                position
                            )
                        }
                        holder.findViewById(R.id.bottomLl).setVisibility(View.GONE)
                        holder.findViewById(R.id.actTypeLl).setVisibility(View.VISIBLE)
                        val advanceOrder = model.getAdvanceOrder()
                        // The paid price is the advance order's payAmt; a null advance order or a
                        // null amount both give "￥0.00", while the order price stays the record's
                        // own payAmt.
                        val payPriceContent =
                            if (advanceOrder != null) if (advanceOrder.payAmt != null) "￥" + ToolUtils.getRateStr(advanceOrder.payAmt) else "￥0.00" else "￥0.00"
                        holder.text(R.id.payPriceTv, payPriceContent)
                        holder.text(
                            R.id.orderPriceTv,
                            if (model.getPayAmt() != null) "￥" + ToolUtils.getRateStr(model.getPayAmt()) else "￥0.00"
                        )
                        holder.text(R.id.allNumberTv, "共" + activity.list!![position].getOrderItemList().size + "件商品 预付定金：")
                        // Builds "定金已支付" plus the deposit amount, then " 尾款待支付：" plus payAmt, each
                        // through getRateStr or "￥0.00" when null; for example, a null advance
                        // order and a null payAmt give "定金已支付￥0.00 尾款待支付：￥0.00".
                        val actPayPriceContent = "定金已支付" + (if (advanceOrder != null) if (advanceOrder.payAmt != null) "￥" + ToolUtils.getRateStr(advanceOrder.payAmt) else "￥0.00" else "￥0.00") + " 尾款待支付：" + (if (model.getPayAmt() != null) "￥" + ToolUtils.getRateStr(model.getPayAmt()) else "￥0.00")
                        holder.text(R.id.actPayPriceTv, actPayPriceContent)
                        // paymentTimeStatus is an Int here, unlike the string codes above: 1 shows
                        // a countdown to userPayEndTime, 2 hides the time text, and any other
                        // value greys the tail-pay button and shows when tail payment starts.
                        when (model.getPaymentTimeStatus()) {
                            1 -> {
                                val timeContent =
                                    "距离结束仅剩 " + if (model.getUserPayEndTime() != null) TimeUtil.strForTime(
                                        model.getUserPayEndTime().toLong()
                                    ) else ""
                                holder.text(R.id.actTimeTv, timeContent)
                                holder.findViewById(R.id.actTimeTv).setVisibility(View.VISIBLE)
                            }

                            2 -> {
                                holder.findViewById(R.id.actTimeTv).setVisibility(View.GONE)
                            }

                            else -> {
                                holder.findViewById(R.id.payTailMoneyTv)
                                    .setBackgroundResource(R.drawable.shape_ellipse_stroke_eeeeee_5dp)
                                (holder.findViewById(R.id.payTailMoneyTv) as TextView).setTextColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.color_999999
                                    )
                                )
                                // A null paymentStartTime leaves only " 开始支付尾款" with a leading
                                // space.
                                val startTimeContent =
                                    (if (model.getPaymentStartTime() != null) ToolUtils.dateToMDHS(model.getPaymentStartTime()) else "") + " 开始支付尾款"
                                holder.text(R.id.actTimeTv, startTimeContent)
                                holder.findViewById(R.id.actTimeTv).setVisibility(View.VISIBLE)
                            }
                        }
                    } else {
                        // Other deposit orders show paidSum as the paid price and payAmt as the
                        // order price, and label the count as already paid ("已付"). The bottom
                        // block is visible only while the order is unpaid ("1").
                        holder.findViewById(R.id.actTypeLl).setVisibility(View.GONE)
                        holder.text(
                            R.id.payPriceTv,
                            if (model.getPaidSum() != null) "￥" + ToolUtils.getRateStr(model.getPaidSum()) else "￥0.00"
                        )
                        holder.text(
                            R.id.orderPriceTv,
                            if (model.getPayAmt() != null) "￥" + ToolUtils.getRateStr(model.getPayAmt()) else "￥0.00"
                        )
                        holder.text(
                            R.id.allNumberTv,
                            "共" + activity.list!![position].getOrderItemList().size + "件商品 已付："
                        )
                        if (model.getOrderState() == "1") {
                            holder.findViewById(R.id.bottomLl).setVisibility(View.VISIBLE)
                        } else {
                            holder.findViewById(R.id.bottomLl).setVisibility(View.GONE)
                        }
                    }
                    // This manager replaces the plain one set earlier, with smooth scrollbar and
                    // auto-measure enabled for the nested list.
                    val manager = LinearLayoutManager(activity)
                    manager.setSmoothScrollbarEnabled(true)
                    manager.setAutoMeasureEnabled(true)
                    orderItemRv.setLayoutManager(manager)
                    orderItemRv.setHasFixedSize(true)
                    // This re-check always finds items here, because the enclosing branch is
                    // entered only with a non-empty list; it still keeps the adapter detached if
                    // the list were empty.
                    if (activity.list!![position].getOrderItemList() == null || activity.list!![position].getOrderItemList()
                            .isEmpty()
                    ) {
                        orderItemRv.setAdapter(null)
                    } else {
                        // Each order's items get their own OrderItemAdapter built from this
                        // adapter, the model, the position and the activity's item list for that
                        // position, using the item_order_lesson layout.
                        orderItemRv.setAdapter(
                            OrderItemAdapter(
                                this, model, position,
                                activity.list!![position].getOrderItemList(),
                                R.layout.item_order_lesson, OrderItemListener(
                                    this,
                                    position,
                                    model
                                )
                            )
                        )
                    }
                }
            } else {
                // Reached when the activity entry or its item list is null; the row shows zero
                // items and drops any previous item adapter.
                holder.text(R.id.allNumberTv, "共0件商品 实付：")
                orderItemRv.setAdapter(null)
            }
        }
        // These three listeners get only the adapter and position, not the model, and are bound
        // last regardless of which branches ran.
        holder.findViewById(R.id.expressTv)
            .setOnClickListener(ExpressClickListener(this, position))
        holder.findViewById(R.id.appraiseTv)
            .setOnClickListener(CourseAppraiseClickListener(this, position))
        holder.findViewById(R.id.signTv)
            .setOnClickListener(ContractSignClickListener(this, position))
    }
}
