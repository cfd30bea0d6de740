/*
 * 班级详情（笔试班）：arguments "skuId"、"spuType"、"expiryDate"。按章节列出课时（WrittenClassAdapter），
 * 点章节展开/收起；课件经 wholeUrl 用 WholeUrlObserver 打开；“获取课时”刷新该课时进度。
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.ListLesperiodBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailWrittenFragment : BaseFragment(), AdapterView.OnItemClickListener {
    var spuType = ""
    var expiryDate = false
    var skuId = ""
    private val list = ArrayList<ClassCourseBean.DataBean.RecordsBean>()
    private var adapter: WrittenClassAdapter? = null

    override fun getContentView(): Int {
        return R.layout.fragment_class_detail
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        skuId = arguments?.getString("skuId") ?: ""
        spuType = arguments?.getString("spuType") ?: ""
        expiryDate = arguments?.getBoolean("expiryDate") ?: false
        adapter = WrittenClassAdapter(this, list, R.layout.item_class_detail_written, this)
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_classDetail)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        RetrofitFactory.getFactory().createService().listClassCourse(skuId)
            .compose(this.bindToLifecycle<ClassCourseBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ClassCourseBean>(activity) {
                override fun onSuccess(t: ClassCourseBean?) {
                    if (t != null && t.code == 0) {
                        list.clear()
                        if (t.data != null && t.data.records != null) list.addAll(t.data.records)
                        adapter?.refresh(list)
                    } else if (t?.message != null) {
                        ToastUtil.showShort(activity, t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    override fun onClick(p0: View?) {
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (p2 in list.indices) {
            list[p2].isCheck = !list[p2].isCheck
            adapter?.notifyItemChanged(p2)
        }
    }

    /**
     * 课件：取该课时的文档，打开第一个
     */
    fun listLesperiodDocByLesperiodId(id: String) {
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
            .compose(this.bindToLifecycle<RespStatusInfo<List<String>>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<List<String>>>(activity) {
                override fun onSuccess(t: RespStatusInfo<List<String>>?) {
                    if (t != null && t.code == 0 && !t.data.isNullOrEmpty()) {
                        RetrofitFactory.getFactory().createService().wholeUrl(t.data[0])
                            .compose(this@ClassDetailWrittenFragment.bindToLifecycle<RespQrCodeBean>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(WholeUrlObserver(this@ClassDetailWrittenFragment, "课件", requireContext()))
                    } else {
                        ToastUtil.showShort(activity, "暂无课件")
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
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
                    val lessons = list.getOrNull(position)?.listLesperiod
                    if (t != null && t.code == 0 && t.data != null && lessons != null && itemPosition in lessons.indices) {
                        lessons[itemPosition] = t.data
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
