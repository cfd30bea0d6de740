/*
 * Refund record choice: one row per refund record; the reported position indexes [list].
 */
package com.bellevex.jpktapp.views.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespOrderListBean

class ChooseRefoundPopWindow(
    context: Activity,
    list: List<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean>,
    listener: AdapterView.OnItemClickListener
) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_refound, null)
        // Builds one label per record in list order, so the position passed to the listener
        // indexes list directly. A null workFormId shows an empty number.
        val labels = list.map { "退费单号：" + (it.workFormId ?: "") }
        val listView = view.findViewById<ListView>(R.id.refoundLv)
        // Each row inflates item_choose_refound, and the label goes into its chooseRefoundTv text
        // view.
        listView.adapter = ArrayAdapter(context, R.layout.item_choose_refound, R.id.chooseRefoundTv, labels)
        // Nothing here dismisses on a pick, so choosing a record leaves the window open unless the
        // listener closes it.
        listView.onItemClickListener = listener
        view.findViewById<View>(R.id.refoundCancelTv).setOnClickListener { dismiss() }
        // The full-screen root catches taps that miss the list and the cancel row, and dismisses
        // the window.
        view.setOnClickListener { dismiss() }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.views_popup_mask)))
    }
}
