/*
 * Written class detail: also argument "spuType". Lessons by chapter (WrittenClassAdapter), a tap
 * expands or collapses a chapter; courseware opens through wholeUrl with WholeUrlObserver.
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.AdapterView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailWrittenFragment : ClassDetailFragment(), AdapterView.OnItemClickListener {
    /**
     * Stays empty until initView reads the spuType argument, and stays empty if that argument is
     * absent.
     */
    var spuType = ""

    /**
     * The fragment is passed as the item click listener, so a tap on a chapter row reaches
     * onItemClick.
     */
    override fun createAdapter() = WrittenClassAdapter(this, list, R.layout.item_class_detail_written, this)

    override fun initView() {
        spuType = arguments?.getString("spuType") ?: ""
        // spuType is assigned before the base initView runs, so anything reached from that setup
        // already sees the argument value.
        super.initView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position outside the list is ignored instead of throwing.
        if (position in list.indices) {
            list[position].isCheck = !list[position].isCheck
            // Only the tapped row is rebound, so the other chapters keep their expanded or
            // collapsed state.
            adapter?.notifyItemChanged(position)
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
                        // The second request is chained inside onSuccess.
                        // this@ClassDetailWrittenFragment is needed because a bare this here is
                        // the observer, not the fragment.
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
}
