/*
 * Handles a tap on one refund entry in an order row, choosing an action from that entry's status.
 * Within each status group, several refund records open a chooser dialog on the owning activity. A
 * single record triggers an action that depends on the status: statuses 1 to 3 open the
 * return-order popup, 4 and 5 navigate by route to the refund progress screen, and 6 calls
 * stopRefund. The tapped position indexes workformRefundMaps directly, so the list's items must
 * follow that order.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import android.widget.AdapterView
import com.alibaba.android.arouter.launcher.ARouter
import com.bellevex.jpktapp.entity.RespOrderListBean

class RefundItemClickListener(
    private val adapter: OrderListAdapter,
    private val model: RespOrderListBean.DataBean.RecordsBean
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // A null status returns at once, and any status other than 1 to 6 falls through the when
        // without effect.
        val status = model.workformRefundMaps[pos].status ?: return
        // With more than one refund record the user picks one in a dialog
        when (status) {
            "1", "2", "3" -> {
                    val refundList = model.workformRefundMaps[pos].refundList
                    // A null or empty refund list leaves the tap without effect in every branch.
                    if (!refundList.isNullOrEmpty()) {
                        if (refundList.size > 1) {
                            adapter.activity.showRefoundDialog(
                                model.workformRefundMaps[pos].status,
                                model.id,
                                model.workformRefundMaps[pos].refundList,
                                model
                            )
                        } else {
                            // With exactly one record, index 0 is the only entry, and its
                            // workFormId tells the popup which form to show.
                            adapter.activity.showReturnOrderPop(
                                model.id,
                                model.workformRefundMaps[pos].refundList[0].workFormId
                            )
                        }
                    }

            }
            "4", "5" -> {
                    val refundList = model.workformRefundMaps[pos].refundList
                    if (!refundList.isNullOrEmpty()) {
                        if (refundList.size > 1) {
                            adapter.activity.showRefoundDialog(
                                model.workformRefundMaps[pos].status,
                                model.id,
                                model.workformRefundMaps[pos].refundList,
                                model
                            )
                        } else {
                            // The route string must match the path registered by the target
                            // activity. The extras carry the first product's picture, the order
                            // number, and the single record's workFormId under the key "orderId".
                            ARouter.getInstance()
                                .build("/app/refund/RefundProgressActivity")
                                .withString(
                                    "productImage", if (model.orderItemList != null && model.orderItemList[0] != null) {
                                        // Uses an empty string when orderItemList, its first item
                                        // or that item's picture is null, so the extra is never
                                        // null.
                                        if(model.orderItemList[0].productSkuPicture != null) model.orderItemList[0].productSkuPicture else ""
                                    } else ""
                                )
                                .withString(
                                    "spocOrderNumber",
                                    if (model?.spocOrderNumber != null) model.spocOrderNumber else ""
                                )
                                .withString("orderId", model.workformRefundMaps[pos].refundList[0].workFormId).navigation()
                        }
                    }

            }
            "6" -> {
                    val refundList = model.workformRefundMaps[pos].refundList
                    if (!refundList.isNullOrEmpty()) {
                        if (refundList.size > 1) {
                            adapter.activity.showRefoundDialog(
                                model.workformRefundMaps[pos].status,
                                model.id,
                                model.workformRefundMaps[pos].refundList,
                                model
                            )
                        } else {
                            // The single record's workFormId goes to the activity's stopRefund.
                            adapter.activity.stopRefund(model.workformRefundMaps[pos].refundList[0].workFormId)
                        }
                    }

            }
        }
    }

}
