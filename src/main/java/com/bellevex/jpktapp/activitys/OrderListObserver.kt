/*
 * Merges one page of orders into MyOrderListActivity's shared list, for either a pull-to-refresh
 * or a load-more, and drives the refresh layout and status view from the result. A good page
 * updates the activity's timestamp and appends records, skipping one filtered kind. It then
 * requests gift data for rows whose chooseGiveaway is "0". In every outcome the matching refresh
 * or load-more animation is ended and the progress dialog dismissed. This observer never clears
 * list.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RefreshState
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.MultipleStatusView
import com.bellevex.jpktapp.views.smartRefreshLayout.SmartRefreshLayout

class OrderListObserver(private val orderActivity: MyOrderListActivity, private val state: RefreshState, context: Context)
    : BaseObserver<RespOrderListBean>(context) {

    override fun onSuccess(t: RespOrderListBean?) {
        if (t != null) {
            if (t.code == 0) {
                // The timestamp is kept only when present and non-empty, so an empty value leaves
                // the previous one in place.
                if (t.timestamp != null && t.timestamp.isNotEmpty()) {
                    orderActivity.timestamp = t.timestamp.toLong()
                }
                var hasOrder = false
                if (t.data != null && t.data.records != null && t.data.records.isNotEmpty()) {
                    // A page of fewer than 10 records is taken as the last one and load-more is
                    // switched off: 7 records turn it off, while 10 leave it on.
                    if (t.data.records.size < 10) {
                        orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // Skipped records still count toward the size check above and toward hasOrder,
                    // so a page whose records are all skipped shows content but adds nothing.
                    for (record in t.data.records) {
                        if (record.orderState != null && record.orderState == "1" && record.orderModel != null && record.orderModel == "3"
                            && record.actType != null && (record.actType == "1" || record.actType == "2")) {
                            // orders in this state, model and activity type are not listed
                        } else {
                            orderActivity.list?.add(record)
                        }
                    }
                    orderActivity.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    hasOrder = true
                }
                // Reached for a missing or empty page. Only a refresh shows the empty view; a
                // load-more keeps the rows already shown. Either way load-more is turned off.
                if (!hasOrder) {
                    if (state == RefreshState.REFRESH) {
                        orderActivity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                    }
                    orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
            } else if (t.message != null) {
                // A nonzero code still falls through to the gift loop and the adapter refresh
                // below.
                orderActivity.toast(t.message)
            }

            //显示是否选择过赠品
            for (i in 0 until orderActivity.list!!.size) {
                // The loop walks the whole list, not just the new page, so on a load-more earlier
                // rows with chooseGiveaway "0" are queried again. The index i is passed as the row
                // position.
                if (orderActivity.list!![i].chooseGiveaway == "0") {
                    orderActivity.getGiftList(orderActivity.list!![i].productSkuId, i)
                }
            }

            orderActivity.adapter?.refresh(orderActivity.list)
        }

        // This runs even when t is null, so the layout is never left in its refreshing or loading
        // state.
        if (state == RefreshState.REFRESH) {
            orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        orderActivity.customeDialog?.dismiss()
    }

    override fun onFail(e: ApiException?) {
        orderActivity.customeDialog?.dismiss()
        // A failed refresh shows the empty view even if rows from an earlier page are still in
        // list.
        if (state == RefreshState.REFRESH) {
            orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            orderActivity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
        } else {
            orderActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        orderActivity.adapter?.refresh(orderActivity.list)
    }
}
