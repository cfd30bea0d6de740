/*
 * Interview class detail: lessons by chapter (ClassDetailMeetItemAdapter); courseware via wholeUrl.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.ConstantUtils
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.WebsActivity
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailMeetFragment : ClassDetailFragment() {

    /**
     * Each row is one chapter record: its name goes to titleTv and its listLesperiod lessons fill
     * a RecyclerView nested in the row, so every bind rebuilds the inner list for the chapter now
     * shown.
     */
    override fun createAdapter() =
        object : BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>(list, R.layout.item_class_detail_meet, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ClassCourseBean.DataBean.RecordsBean?, position: Int) {
                holder?.text(R.id.titleTv, model?.name ?: "")
                val courseRv = holder?.findViewById(R.id.courseRv) as RecyclerView
                // A new LinearLayoutManager is made on each bind, because one LayoutManager
                // instance cannot be attached to two RecyclerViews.
                courseRv.layoutManager = LinearLayoutManager(activity)
                // The lesson adapter gets this fragment and the chapter position. A null model
                // sets no adapter, so a recycled row does not keep the lessons of the chapter it
                // showed before.
                courseRv.adapter = if (model != null) ClassDetailMeetItemAdapter(
                    this@ClassDetailMeetFragment, position, model, model.listLesperiod, R.layout.item_class_detail_meet_lesson, null
                ) else null
            }
        }

    /**
     * 课件：取该课时的文档，打开第一个
     */
    fun listLesperiodDocByLesperiodId(id: String) {
        // Courseware takes two requests: this one lists the lesson's document file names, then
        // openDoc turns the first name into a URL through wholeUrl.
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
            .compose(this.bindToLifecycle<RespStatusInfo<List<String>>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<List<String>>>(activity) {
                override fun onSuccess(t: RespStatusInfo<List<String>>?) {
                    // Code 0 with at least one name counts as success; a null reply, another code
                    // or an empty list all end in the toast.
                    if (t != null && t.code == 0 && !t.data.isNullOrEmpty()) {
                        openDoc(t.data[0])
                    } else {
                        ToastUtil.showShort(activity, "暂无课件")
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    private fun openDoc(fileName: String) {
        // bindToLifecycle ends the request with the fragment's lifecycle. The call runs on an io
        // thread and its result comes back on the main thread, where startActivity is called.
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(this.bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(activity) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        // The page address is ConstantUtils.OFFICE_TWO followed by the URL the
                        // server returns; a null reply or a nonzero code opens nothing.
                        startActivity(Intent(activity, WebsActivity::class.java)
                            .putExtra("webUrl", ConstantUtils.OFFICE_TWO + t.data)
                            .putExtra("title", "课件"))
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }
}
