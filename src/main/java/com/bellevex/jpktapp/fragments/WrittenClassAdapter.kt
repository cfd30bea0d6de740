/*
 * Binds each course record into a row made of a title bar (check icon and name) and a body holding
 * a nested RecyclerView of the record's listLesperiod, fed by ClassDetailWrittenItemAdapter. When
 * the fragment's spuType is "8" the title bar is hidden and the body is always shown. Otherwise the
 * record's isCheck flag expands or collapses the body. The fragment, the row position and the
 * record are handed to the child adapter so it can refer back to its parent row.
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.ClassCourseBean

class WrittenClassAdapter(
    val fragment: ClassDetailWrittenFragment,
    data: Collection<ClassCourseBean.DataBean.RecordsBean>,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>(data, layoutId, listener) {
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: ClassCourseBean.DataBean.RecordsBean?,
        position: Int
    ) {
        // For spuType "8" the title bar is hidden and the body is always visible, so isCheck and
        // showTag are never read on this path.
        if (fragment.spuType == "8") {
            holder?.findViewById(R.id.titleLl)?.visibility=View.GONE
            holder?.findViewById(R.id.itemLl)?.visibility=View.VISIBLE
            // The lesson list is shown again, in case this row last showed the empty view.
            holder?.findViewById(R.id.courseRv)?.visibility=View.VISIBLE
            holder?.findViewById(R.id.enmityTv)?.visibility=View.GONE
            holder?.findViewById(R.id.itemLineView)?.visibility=View.GONE
        } else {

            holder?.findViewById(R.id.titleLl)?.visibility=View.VISIBLE

            // isCheck sets both the check icon and whether itemLl is shown, so the icon and the
            // expanded state always match after a bind.
            if (model!!.isCheck) {
                (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                holder?.findViewById(R.id.itemLl)!!.visibility=View.VISIBLE
            } else {
                (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                holder?.findViewById(R.id.itemLl)!!.visibility=View.GONE
            }
            holder?.text(R.id.titleTv, model.name ?: "")
            //设置列表标签
            if (model.showTag != null && model.showTag == "0") {
                holder?.findViewById(R.id.courseRv)!!.visibility=View.GONE
                holder?.findViewById(R.id.enmityTv)!!.visibility=View.VISIBLE
                holder?.findViewById(R.id.itemLineView)!!.visibility=View.VISIBLE
            } else {
                holder?.findViewById(R.id.enmityTv)!!.visibility=View.GONE
                holder?.findViewById(R.id.itemLineView)!!.visibility=View.GONE
                holder?.findViewById(R.id.courseRv)!!.visibility=View.VISIBLE
            }
        }

        //设置子列表
        if (model!!.listLesperiod != null && !model.listLesperiod.isEmpty()) {
            val itemAdapter = ClassDetailWrittenItemAdapter(
                fragment,
                position,
                model,
                model.listLesperiod,
                R.layout.item_myclass_detail_item,
                null
            )
            val linearLayoutManager = LinearLayoutManager(fragment.activity)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.isAutoMeasureEnabled = true
            (holder?.findViewById(R.id.courseRv) as RecyclerView).layoutManager=linearLayoutManager
            (holder?.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(true)
            (holder?.findViewById(R.id.courseRv) as RecyclerView).itemAnimator=null
            (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter=itemAdapter

        } else {
            (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter=null
            // With no lessons the nested adapter is cleared. Only spuType "8" rows also switch to
            // the empty view here, because other rows already set these views from showTag above.
            if (fragment.spuType == "8") {
                holder?.findViewById(R.id.courseRv)?.visibility=View.GONE
                holder?.findViewById(R.id.enmityTv)?.visibility=View.VISIBLE
                holder?.findViewById(R.id.itemLineView)?.visibility=View.VISIBLE

            }
        }
    }
}
