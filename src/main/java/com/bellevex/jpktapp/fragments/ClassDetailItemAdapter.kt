/*
 * ClassDetailItemAdapter, as WrittenClassAdapter names it, is ClassDetailWrittenItemAdapter for the
 * row's fragment (gaps/README point 3).
 */
package com.bellevex.jpktapp.fragments

import android.widget.AdapterView
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.ListLesperiodBean

fun ClassDetailItemAdapter(
    parent: WrittenClassAdapter,
    position: Int,
    record: ClassCourseBean.DataBean.RecordsBean,
    list: Collection<ListLesperiodBean?>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) = ClassDetailWrittenItemAdapter(parent.fragment, position, record, list, layoutId, listener)
