/*
 * Shows a list of teacher tags, one row of layoutId per tag. The tags, layout and click listener
 * go straight to BaseRecyclerAdapter, and each bind writes the tag name into tagTv, using an empty
 * string for a null tag or name.
 */
package com.bellevex.jpktapp.fragments

import android.widget.AdapterView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.AppUserInfo
import com.bellevex.jpktapp.entity.ListLesperiodBean

/**
 * The teacher's tags of one lesson row, one tagTv each.
 */
class TeacherTagAdapter(
    model: ListLesperiodBean,
    tags: List<AppUserInfo.TeacherTag>,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<AppUserInfo.TeacherTag>(tags, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, tag: AppUserInfo.TeacherTag?, position: Int) {
        holder?.text(R.id.tagTv, tag?.tagName ?: "")
    }
}
