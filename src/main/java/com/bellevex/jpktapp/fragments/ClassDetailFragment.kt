/*
 * What the written and interview class details share: arguments "skuId", "expiryDate"; loads
 * the lessons chapter by chapter and refreshes one lesson's progress (getItemProgressList).
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.ListLesperiodBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class ClassDetailFragment : BaseFragment() {
    /**
     * Both start at their defaults; initView overwrites them from the arguments, so any read
     * before onViewCreated sees false and "".
     */
    var expiryDate = false
    var skuId = ""
    /**
     * Shared backing list in which each entry is a chapter whose listLesperiod holds its lessons;
     * initData replaces its contents and getItemProgressList edits it in place.
     */
    protected val list = ArrayList<ClassCourseBean.DataBean.RecordsBean>()
    protected var adapter: BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>? = null

    /**
     * Called once from initView, after skuId and expiryDate have been read, so a subclass can use
     * them while building its adapter.
     */
    protected abstract fun createAdapter(): BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>

    override fun getContentView(): Int {
        return R.layout.fragment_class_detail
    }

    /**
     * Overridden as a no-op, so no ImmersionBar is created here and mImmersionBar stays null.
     */
    override fun initImmersionBar() {
    }

    override fun initView() {
        // With null arguments or a missing key, skuId falls back to "" and expiryDate to false,
        // since getBoolean defaults to false.
        skuId = arguments?.getString("skuId") ?: ""
        expiryDate = arguments?.getBoolean("expiryDate") ?: false
        adapter = createAdapter()
        // requireView() succeeds here because initView runs from onViewCreated, after the view has
        // been inflated.
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_classDetail)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        // bindToLifecycle ties the request to the fragment's lifecycle, and observeOn delivers the
        // result on the main thread, where list and adapter are touched.
        RetrofitFactory.getFactory().createService().listClassCourse(skuId)
            .compose(this.bindToLifecycle<ClassCourseBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ClassCourseBean>(activity) {
                override fun onSuccess(t: ClassCourseBean?) {
                    if (t != null && t.code == 0) {
                        // Clearing first makes a repeat load replace the chapters instead of
                        // appending them; null data or records leaves the list empty and the
                        // adapter is refreshed with nothing.
                        list.clear()
                        if (t.data != null && t.data.records != null) list.addAll(t.data.records)
                        adapter?.refresh(list)
                    } else if (t?.message != null) {
                        // A non-zero code with a message shows a toast and leaves the list
                        // unchanged; a null message shows nothing.
                        ToastUtil.showShort(activity, t.message)
                    }
                }

                // Left empty, so a failed load keeps whatever list and adapter already show.
                override fun onFail(e: ApiException?) {
                }
            })
    }

    override fun onClick(p0: View?) {
    }

    /**
     * 获取课时：刷新第 position 章第 itemPosition 个课时的进度
     */
    fun getItemProgressList(position: Int, itemPosition: Int, id: String) {
        RetrofitFactory.getFactory().createService().getItemProgressList(id)
            .compose(this.bindToLifecycle<RespStatusInfo<ListLesperiodBean>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<ListLesperiodBean>>(activity) {
                override fun onSuccess(t: RespStatusInfo<ListLesperiodBean>?) {
                    // getOrNull returns null when position is beyond the chapter count, for
                    // example after a reload shortened the list, so nothing is replaced.
                    val lessons = list.getOrNull(position)?.listLesperiod
                    // Bounds check on the lesson index: with 3 lessons, indices are 0..2, so
                    // itemPosition 3 fails and no write happens.
                    if (t != null && t.code == 0 && t.data != null && lessons != null && itemPosition in lessons.indices) {
                        lessons[itemPosition] = t.data
                        // The whole chapter row at position is re-bound, because its lessons are
                        // nested inside that row rather than being separate items.
                        adapter?.notifyItemChanged(position)
                    } else if (t?.message != null) {
                        ToastUtil.showShort(activity, t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }
}
