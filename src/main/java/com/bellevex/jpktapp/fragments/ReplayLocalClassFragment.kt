/*
 * Shows locally stored courses as a two-level list, where each outer row is a MyCourseBean that
 * expands into a nested RecyclerView of its lessons. The host activity fills the list through
 * setList, and the fragment loads nothing itself. Tapping an outer row flips its isCheck flag and
 * redraws that row. Tapping a lesson makes it the only selected lesson across all courses. It then
 * either finishes the host RePlayLocalActivity and opens RePlayLocalRecordingActivity, or hands
 * the lesson to the host's nextVideo, depending on the lesson's type.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.RePlayLocalActivity
import com.bellevex.jpktapp.activitys.RePlayLocalRecordingActivity
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.MyCourseBean
import com.bellevex.jpktapp.entity.MyCourseLessonBean
import com.bellevex.jpktapp.utils.ButtonUtils
import com.bellevex.jpktapp.views.RoundRectLayout

class ReplayLocalClassFragment : BaseFragment(),
    AdapterView.OnItemClickListener {
    /**
     * The outer adapter holds this same list by reference, and setList refills it in place rather
     * than replacing it, so the adapter and the lesson click handler always read one shared
     * instance.
     */
    private var list: MutableList<MyCourseBean> = java.util.ArrayList()
    /**
     * Null until initView runs, so setList uses a safe call; data set earlier stays in list and is
     * shown once the adapter wraps it.
     */
    private var adapter: BaseRecyclerAdapter<MyCourseBean>? = null

    override fun initImmersionBar() {
    }

    /**
     * Reuses the fragment_online_class layout, which must contain the classRv RecyclerView looked
     * up in initView.
     */
    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    override fun initView() {
        val classRv = requireView().findViewById<RecyclerView>(R.id.classRv)
        // Gives the outer list a vertical layout; the adapter itself is attached only at the end
        // of initView, after it has been built.
        classRv.layoutManager = LinearLayoutManager(
            activity
        )
        // The fragment passes itself as the item click listener, so taps on an outer row arrive in
        // onItemClick below.
        adapter = object : BaseRecyclerAdapter<MyCourseBean>(
            list,
            R.layout.item_down_finish_course,
            this
        ) {
            override fun onBindViewHolder(
                helper: SmartViewHolder?,
                model: MyCourseBean?,
                position: Int
            ) {
                (helper?.findViewById(R.id.my_course_outline_ll) as RoundRectLayout).setCornerRadius(
                    5
                )
                // isCheck is the expanded state: checked rows show the lesson list and the check
                // icon, unchecked rows set it to GONE so it takes no space.
                if (model!!.isCheck) {
                    (helper?.findViewById(R.id.titleIv) as ImageView).setImageResource(
                        R.drawable.icon_live_class_check
                    )
                    helper?.findViewById(R.id.courseRv)!!.setVisibility(View.VISIBLE)
                } else {
                    (helper?.findViewById(R.id.titleIv) as ImageView).setImageResource(
                        R.drawable.icon_live_class_uncheck
                    )
                    helper?.findViewById(R.id.courseRv)!!.setVisibility(View.GONE)
                }
                helper?.findViewById(R.id.downloadTv)!!.setVisibility(View.GONE)
                // The row title is taken from the first lesson's courseTitle, and a null or empty
                // dataList gives an empty title.
                helper?.text(
                    R.id.titleTv,
                    if (model.dataList.isNullOrEmpty()) "" else model.dataList[0].courseTitle
                )
                // Clearing the adapter stops a recycled row from still showing the lessons of the
                // course it was bound to before.
                if (model.dataList == null || model.dataList.isEmpty()) {
                    (helper?.findViewById(R.id.courseRv) as RecyclerView).adapter =
                        null
                } else {
                    // A new lesson adapter is built on every bind, and it captures this row's
                    // model, so clicks index into the right course's lessons.
                    val itemAdapter: BaseRecyclerAdapter<MyCourseLessonBean> =
                        object : BaseRecyclerAdapter<MyCourseLessonBean>(
                            model.dataList,
                            R.layout.item_choose_down_finish_course_lesson,
                            object : AdapterView.OnItemClickListener {
                                override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    itemPos: Int,
                                    id: Long
                                ) {
                                    // Taps that ButtonUtils reports as coming too soon after the
                                    // last one are dropped, so a double tap cannot start playback
                                    // twice.
                                    if (ButtonUtils.isFastDoubleClick()) {
                                        return
                                    }
                                    // Clears isSelect on every lesson of every course, so that
                                    // only one lesson is highlighted; choosing a lesson in course
                                    // B removes an earlier highlight in course A.
                                    for (i in list.indices) {
                                        for (a in list[i].dataList.orEmpty()) {
                                            a.isSelect = false
                                        }

                                    }
                                    model.dataList[itemPos].isSelect = true
                                    // Rebinds the whole outer list, and so every expanded row's
                                    // lesson adapter, so the old highlight disappears along with
                                    // the new one being drawn.
                                    adapter?.notifyDataSetChanged()
                                    if (model.dataList[itemPos].type == 2) {
                                        (activity as RePlayLocalActivity).finishActivity()
                                        // Non-mp4 recordings are played through the local server on port 8081
                                        startActivity(
                                            Intent(
                                                activity,
                                                RePlayLocalRecordingActivity::class.java
                                            ).putExtra(
                                                "filePath",
                                                if (model.dataList[itemPos].filePath.endsWith(".mp4")) model.dataList[itemPos].filePath else String.format(
                                                    "http://127.0.0.1:%d%s",
                                                    8081,
                                                    model.dataList[itemPos].filePath
                                                )
                                            ).putExtra(
                                                "relationId",
                                                model.dataList[itemPos].lesperiod
                                            ).putExtra(
                                                "title",
                                                model.dataList[itemPos].lesperiodName
                                            ).putExtra(
                                                "skuId",
                                                model.dataList[itemPos].skuId
                                            )
                                        )
                                    } else {
                                        (activity as RePlayLocalActivity).nextVideo(
                                            model.dataList[itemPos].filePath,
                                            model.dataList[itemPos].courseId,
                                            model.dataList[itemPos].lesperiod
                                        )
                                    }
                                }
                            }) {
                            override fun onBindViewHolder(
                                helper: SmartViewHolder?,
                                bean: MyCourseLessonBean?,
                                itemPosition: Int
                            ) {
                                // Shows the lesson name, or an empty string when it is null.
                                helper?.text(R.id.titleTv, bean!!.lesperiodName ?: "")
                                helper?.findViewById(R.id.downloadTv)!!
                                    .setVisibility(View.GONE)
                                // Selection lives on the bean, so the highlight colour survives
                                // rebinding and recycling.
                                if (bean!!.isSelect) {
                                    helper?.textColorId(R.id.titleTv, R.color.color_ff4e00)
                                } else {
                                    helper?.textColorId(R.id.titleTv, R.color.color_1A1A1A)
                                }
                            }
                        }
                    // Each nested RecyclerView needs its own layout manager, so one is made per
                    // bind. Auto-measure lets the list size itself to its lessons, and nested
                    // scrolling is turned off so the outer list handles scrolling.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    (helper?.findViewById(R.id.courseRv) as RecyclerView).isNestedScrollingEnabled =
                        false
                    (helper?.findViewById(R.id.courseRv) as RecyclerView).layoutManager =
                        linearLayoutManager
                    (helper?.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(
                        true
                    )
                    (helper?.findViewById(R.id.courseRv) as RecyclerView).adapter =
                        itemAdapter
                }
            }
        }
        // Attaches the finished adapter.
        classRv.adapter = adapter
    }

    /**
     * Toggles the expanded state, and notifyItemChanged rebinds only this row, which reruns the
     * isCheck branch.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list[position].isCheck = !list[position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    /**
     * No view ids are matched, so clicks reaching here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Replaces the contents in place and refreshes the adapter if it exists; the nested lists are
     * rebuilt on their next bind.
     */
    public fun setList(data: List<MyCourseBean>) {
        list.clear()
        list.addAll(data)
        adapter?.refresh(list)
    }
}
