/*
 * Shows a course's lessons in one RecyclerView, filled from a paged network request keyed by
 * skuId. setData must run first: it stores skuId and buyFlag, picks courseType from spuType, shows
 * or hides the notice bar, attaches either the grouped adapter or the flat special-lesson adapter,
 * and fires the first REFRESH request. getData and getSpecial share mPage and the single list that
 * both adapters wrap, so each response replaces or extends that list and the attached adapter
 * redraws it. The refresh layout's listener sends later refresh and load-more gestures to
 * whichever request courseType selects, and tapping a group row flips its expanded state.
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RefreshState
import com.bellevex.jpktapp.entity.RespCourseTaskBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.MultipleStatusView
import com.bellevex.jpktapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bellevex.jpktapp.views.smartRefreshLayout.api.RefreshLayout
import com.bellevex.jpktapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the item click listener for the grouped adapter only; the special-lesson adapter and the
 * nested lesson adapters get their own listeners, which just show a hint.
 */
class CourseTasksFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Page number sent with each request; REFRESH resets it to 1 and LOADMORE increments it before
     * sending, so the second load-more after a refresh asks for page 3.
     */
    private var mPage = 1
    /**
     * Grouped adapter used when courseType is 0: each row is a group that can expand to show its
     * own lesson list.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.DataBean.RecordsBean>? = null
    /**
     * Flat adapter used when courseType is 1: each row is a single lesson with a title and an
     * optional start time.
     */
    private var specialAdapter: BaseRecyclerAdapter<RespCourseTaskBean.DataBean.RecordsBean>? = null
    /**
     * One list backs both adapters, so whichever adapter setData attaches sees the same records;
     * it is cleared on REFRESH and appended to on LOADMORE.
     */
    private var list: MutableList<RespCourseTaskBean.DataBean.RecordsBean>? = ArrayList()
    /**
     * Course id sent with both list requests; it stays empty until setData assigns it.
     */
    private var skuId = ""
    private var spuType = ""
    private var courseType = 0; //0:按课程加载列表  1:加载特殊课时列表
    /**
     * Read only when a lesson row is tapped, to choose which hint toast is shown.
     */
    private var buyFlag = false //true:已购买   false:未购买

    override fun getContentView(): Int {
        return R.layout.fragment_course_tasks
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        // Both gestures start disabled, so the listener registered in initListener fires only once
        // something enables them; the first load always comes from setData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)//设置下拉刷新时启用或者禁用 true启用 false禁用
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.rv_courseTasks).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_courseTasks).setHasFixedSize(true)
        // Passes this fragment as the click listener, so tapping a group row lands in onItemClick,
        // which toggles isCheck and redraws that row.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.DataBean.RecordsBean>(
            list,
            R.layout.item_course_tasks,
            this
        ) {
            // Sets every view of the row on each bind, including a fresh nested adapter, because a
            // recycled holder may still show another group's state.
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCourseTaskBean.DataBean.RecordsBean?,
                position: Int
            ) {
                // isCheck drives expansion: true shows the checked icon and the itemLl body, false
                // shows the unchecked icon and hides the body.
                if (model!!.isCheck) {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    holder?.findViewById(R.id.itemLl)!!.visibility = View.VISIBLE
                } else {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    holder?.findViewById(R.id.itemLl)!!.visibility = View.GONE
                }
                holder?.text(R.id.titleTv, model.name ?: "")
                // A group with lessons shows the nested courseRv and hides the divider lines and
                // the empty text; a group whose listLesperiod is null or empty does the reverse.
                if (model.listLesperiod != null && model.listLesperiod.isNotEmpty()) {
                    holder?.findViewById(R.id.itemLineView)!!.visibility = View.GONE
                    holder?.findViewById(R.id.itemLineBottomView)!!.visibility = View.GONE
                    holder?.findViewById(R.id.enmityTv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.VISIBLE
                    // Nested adapter over this group's lessons; tapping a lesson never opens it
                    // and only shows a hint that depends on buyFlag.
                    val itemAdapter =
                        object : BaseRecyclerAdapter<RespCourseTaskBean.DataBean.RecordsBean.ListLesperiodBean>(
                            model.listLesperiod,
                            R.layout.item_course_tasks_lesson,
                            object :
                                AdapterView.OnItemClickListener {
                                override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    if (buyFlag){
                                        ToastUtil.showShort(activity, "进入班级后进行课程的观看")
                                    }else{
                                        ToastUtil.showShort(activity, "购买课程后即可观看")
                                    }
                                }

                            }
                        ) {
                            override fun onBindViewHolder(
                                holder: SmartViewHolder?,
                                model: RespCourseTaskBean.DataBean.RecordsBean.ListLesperiodBean?,
                                position: Int
                            ) {
                                holder?.text(R.id.titleTv, model!!.name ?: "")
                                // Lessons of type "2" hide the time line; any other type shows
                                // beginDate, or an empty string when beginDate is null.
                                if (model!!.type == "2") {
                                    holder?.findViewById(R.id.timeTv)!!.visibility = View.GONE
                                } else {
                                    holder?.text(R.id.timeTv, model.beginDate ?: "")
                                    holder?.findViewById(R.id.timeTv)!!.visibility = View.VISIBLE
                                }
                            }
                        }
                    // The nested list gets its own layout manager, since one manager cannot be
                    // shared between RecyclerViews.
                    val lessonLayoutManager = LinearLayoutManager(activity)
                    lessonLayoutManager.isSmoothScrollbarEnabled = true
                    lessonLayoutManager.isAutoMeasureEnabled = true
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).layoutManager = lessonLayoutManager
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(true)
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter = itemAdapter
                } else {
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter = null
                    // Clearing the nested adapter first drops lessons that a recycled holder may
                    // still show from an earlier group.
                    holder?.findViewById(R.id.itemLineView)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.enmityTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.itemLineBottomView)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.GONE
                }
            }
        }
        // Flat adapter for special lessons; its rows are the records themselves, drawn with the
        // same type "2" time rule as the nested lessons, and taps only show the buyFlag hint.
        specialAdapter = object : BaseRecyclerAdapter<RespCourseTaskBean.DataBean.RecordsBean>(
            list, R.layout.item_course_tasks_special_lesson,
            object :
                AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (buyFlag){
                        ToastUtil.showShort(activity, "进入班级后进行课程的观看")
                    }else{
                        ToastUtil.showShort(activity, "购买课程后即可观看")
                    }
                }

            }
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCourseTaskBean.DataBean.RecordsBean?,
                position: Int
            ) {
                holder?.text(R.id.titleTv, model!!.name ?: "")
                if (model!!.type == "2") {
                    holder?.findViewById(R.id.timeTv)!!.visibility = View.GONE
                } else {
                    holder?.text(R.id.timeTv, model.beginDate ?: "")
                    holder?.findViewById(R.id.timeTv)!!.visibility = View.VISIBLE
                }
            }
        }
        // Starts the status view on its content state; later responses switch it to empty or back
        // to content.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun onClick(p0: View?) {
    }

    override fun initData() {
    }

    /**
     * Both gestures check courseType at the moment they fire, so they always call the same
     * endpoint that setData chose.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(
            object :
                OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (courseType == 0) {
                        getData(RefreshState.REFRESH)
                    } else {
                        getSpecial(RefreshState.REFRESH)
                    }
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (courseType == 0) {
                        getData(RefreshState.LOADMORE)
                    } else {
                        getSpecial(RefreshState.LOADMORE)
                    }
                }
            })
    }

    /**
     * position indexes list directly, which lines up because the grouped adapter wraps that same
     * list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Flipping isCheck and notifying just this position re-runs onBindViewHolder for the row,
        // expanding or collapsing it without reloading data.
        list!![position].isCheck = !list!![position].isCheck
        adapter!!.notifyItemChanged(position)
        val map = HashMap<String, String>()
        map["name"] = list!![position].name
        // Logs an analytics event carrying the tapped group's name.
        MobclickAgent.onEvent(activity, "event064", map)
    }

    /**
     * Loads grouped course records; REFRESH replaces the list starting from page 1, LOADMORE
     * appends the next page.
     */
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        // Requests 50 records per page for skuId; the call runs on the io scheduler and results
        // arrive on the main thread, where the list and views are touched; the last argument "0"
        // is fixed.
        RetrofitFactory.getFactory().createService().listCourse(mPage.toString(), "50", skuId, "0")
            .compose(this.bindToLifecycle<RespCourseTaskBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<RespCourseTaskBean>(activity) {
                // A response with code 0 and records updates the list; code 0 with no records
                // shows the empty state only on REFRESH, leaving earlier pages in place on
                // LOADMORE; any other code shows empty on REFRESH and toasts the server message
                // when there is one.
                override fun onSuccess(t: RespCourseTaskBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null && t.data.records != null && t.data.records.isNotEmpty()) {
                                // REFRESH clears before adding so old pages do not remain; with 50
                                // records on screen, a REFRESH returning 20 leaves 20, while a
                                // LOADMORE returning 20 leaves 70.
                                if (state == RefreshState.REFRESH) {
                                    list!!.clear()
                                    list!!.addAll(t.data.records)
                                } else {
                                    list!!.addAll(t.data.records)
                                }
                                if (adapter != null) {
                                    adapter?.refresh(list)
                                }
                                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                            } else {
                                if (state == RefreshState.REFRESH) {
                                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                                }
                            }
                        } else {
                            if (state == RefreshState.REFRESH) {
                                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                            }
                            if (t.message != null) {
                                ToastUtil.showShort(activity, t.message)
                            }
                        }
                    }
                    // The refresh is finished here even for a null response, so its spinner is
                    // closed on every success path.
                    if (state == RefreshState.REFRESH) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()//关闭下拉刷新
                    } else {
                        // Load-more is marked as having no more data only when data is present but
                        // records is null or empty; a null response or a page with records just
                        // ends the load-more.
                        if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMoreWithNoMoreData()//没有更多数据
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()//关闭加载更多
                        }
                    }
                }

                // On failure REFRESH also shows the empty state, while LOADMORE keeps the records
                // already loaded and only ends the spinner; mPage keeps its incremented value
                // either way.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()//关闭下拉刷新
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()//关闭加载更多
                    }
                }
            })
    }

    /**
     * 特殊课时的列表展示
     */
    private fun getSpecial(state: RefreshState) {
        // Shares mPage with getData, so the page number depends only on the REFRESH and LOADMORE
        // calls made since the last reset.
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        // Same page size and threading as getData, but this endpoint takes no fourth argument and
        // its records fill the flat special-lesson adapter.
        RetrofitFactory.getFactory().createService()
            .listLesperiodSpecial(mPage.toString(), "50", skuId)
            .compose(this.bindToLifecycle<RespCourseTaskBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<RespCourseTaskBean>(activity) {
                // Treats codes, empty pages and messages exactly as getData does, differing only
                // in which adapter is refreshed.
                override fun onSuccess(t: RespCourseTaskBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null && t.data.records != null && t.data.records.isNotEmpty()) {
                                if (state == RefreshState.REFRESH) {
                                    list!!.clear()
                                    list!!.addAll(t.data.records)
                                } else {
                                    list!!.addAll(t.data.records)
                                }
                                if (specialAdapter != null) {
                                    specialAdapter?.refresh(list)
                                }
                                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                            } else {
                                if (state == RefreshState.REFRESH) {
                                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                                }
                            }
                        } else {
                            if (state == RefreshState.REFRESH) {
                                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                            }
                            if (t.message != null) {
                                ToastUtil.showShort(activity, t.message)
                            }
                        }
                    }
                    // Same finishing rule as getData: refresh always closes, and load-more reports
                    // no more data only for an empty records page.
                    if (state == RefreshState.REFRESH) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()//关闭下拉刷新
                    } else {
                        if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMoreWithNoMoreData()//没有更多数据
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()//关闭加载更多
                        }
                    }
                }

                // Failure handling matches getData: empty state and refresh close on REFRESH, a
                // plain load-more close otherwise.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()//关闭下拉刷新
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()//关闭加载更多
                    }
                }
            })
    }

    /**
     * @param skuId 课程id
     * @param buyFlag true:已购买 false：未购买
     * @param notice 公告内容，为空时隐藏公告栏
     * @param spuType 产品类型（"2" 或 "8" 时加载特殊课时列表）
     */
    fun setData(
        skuId: String,
        buyFlag: Boolean,
        notice: String,
        startTime: String,
        spuType: String
    ) {
        // Uses requireView, so it must be called after the view exists and after initView has
        // built the adapters, or the adapter it attaches is still null.
        this.skuId = skuId
        this.buyFlag = buyFlag
        // Only spuType "8" or "2" selects the special-lesson list; any other value, including an
        // empty string, selects the grouped list.
        when (spuType) {
            "8" -> {
                this.courseType = 1
            }
            "2" -> {
                this.courseType = 1
            }
            else -> {
                this.courseType = 0
            }
        }
        // A notice that is neither null nor empty shows the bar with its text; the time field is
        // set to an empty string, so it always shows nothing.
        if (!notice.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.noticeRl).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noticeTitleTv).text = notice
            requireView().findViewById<TextView>(R.id.noticeTimeTv).text = ""
        } else {
            requireView().findViewById<RelativeLayout>(R.id.noticeRl).visibility = View.GONE
        }
        // Attaching the adapter before the request means the first response's refresh(list)
        // redraws the list the user actually sees.
        if (courseType == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_courseTasks).adapter = adapter
            getData(RefreshState.REFRESH)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_courseTasks).adapter = specialAdapter
            getSpecial(RefreshState.REFRESH)
        }
    }

}
