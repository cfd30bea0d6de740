/*
 * Feedback detail: the images of the feedback in extra "id", in a grid.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedBackDetailActivity : BaseActivity() {

    /** 反馈图片地址 */
    val urls = ArrayList<String>()
    /**
     * Created in initView; the same urls list is passed to it there and again on refresh.
     */
    private var adapter: FeedBackDetailImageAdapter? = null

    override fun getContentView(): Int {
        return R.layout.activity_feed_back_detail
    }

    override fun initView() {
        setTitle("反馈详情")
        isVisibleBack(true)
        val imageRv = findViewById<RecyclerView>(R.id.imageRv)
        // Images are laid out three per row.
        imageRv.layoutManager = GridLayoutManager(this, 3)
        adapter = FeedBackDetailImageAdapter(this, urls, R.layout.item_feed_back_detail_image,
            AdapterView.OnItemClickListener { _, _, _, _ -> })
        imageRv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing id is sent as an empty string.
        RetrofitFactory.getFactory().createService().listFeedBackImage(intent.getStringExtra("id") ?: "")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<List<String>>>(this) {
                override fun onSuccess(t: RespStatusInfo<List<String>>?) {
                    // Only code 0 with non-null data replaces the list; for example, code 0 with
                    // two URLs clears urls, adds both and refreshes the grid. Any other reply
                    // shows its message if it has one, and a null reply shows nothing.
                    if (t?.code == 0 && t.data != null) {
                        urls.clear()
                        urls.addAll(t.data)
                        adapter?.refresh(urls)
                    } else if (t?.message != null) {
                        toast(t.message)
                    }
                }

                // This callback reports nothing on failure, and the grid keeps its current images.
                override fun onFail(e: ApiException?) {
                }
            })
    }

    override fun onClick(v: View?) {
    }
}
