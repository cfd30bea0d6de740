/*
 * My special class detail: extras "skuId", "title", optional "lesperiodId" (opens that lesson).
 * SpecialClassDetailAdapter binds the rows: a row opens its live, replay or recording, the progress
 * the homework, the name the courseware; a download asks for storage permission first.
 */
package com.bellevex.jpktapp.activitys

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.ConstantUtils
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.entity.SpecialClassDetailBean
import com.bellevex.jpktapp.utils.MPermissionUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_special_class_detail.*
import rx.Subscription

/**
 * initView reads skuId and wires the list and its per-row click listeners. initData then loads the
 * class detail and the lesson list in parallel, and opens one lesson when "lesperiodId" was sent.
 * The download button goes through a storage permission request first. Courseware opens in two
 * steps: listLesperiodDocByLesperiodId, then openDoc.
 */
class MySpecialClassDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Set in initView and read by getDetail and getList, so initView has to run before initData.
     */
    var skuId = ""
    /**
     * Starts out holding only skuId. A successful getDetail replaces the whole object with the
     * server copy.
     */
    var detailBean = SpecialClassDetailBean()
    /**
     * Created and shown anew by each loginToCc* call; this class never dismisses it itself.
     */
    var customeDialog: CustomWaitDialog? = null
    var permissionSubscription: Subscription? = null
    /**
     * The same instance is handed to the adapter and refilled in place. The row click handlers
     * index into it by adapter position.
     */
    private val list = ArrayList<RespSpecialClassBean.DataBean>()
    private var adapter: SpecialClassDetailAdapter? = null

    override fun getContentView(): Int {
        return R.layout.activity_my_special_class_detail
    }

    override fun initView() {
        setTitle("班级详情")
        isVisibleBack(true)
        skuId = intent.getStringExtra("skuId") ?: ""
        detailBean.skuId = skuId
        titleTv.text = intent.getStringExtra("title") ?: ""
        rv_specialClass.layoutManager = LinearLayoutManager(this)
        // The activity is passed both as the first argument and as the last.
        adapter = SpecialClassDetailAdapter(this, list, R.layout.item_special_class_detail, this)
        rv_specialClass.adapter = adapter
        // Click listeners are set each time a row view is attached, so reused views always get
        // fresh ones. The position is read at click time: it stays correct after refresh, and
        // NO_POSITION (-1) fails the indices check, so the tap is ignored.
        rv_specialClass.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.findViewById<View>(R.id.taskLl).setOnClickListener {
                    val position = rv_specialClass.getChildAdapterPosition(view)
                    // adapter is non-null here because it was assigned above, before any row could
                    // attach.
                    if (position in list.indices) DetailItemClickListener(adapter!!, list[position]).onClick(it)
                }
                view.findViewById<View>(R.id.nameTv).setOnClickListener {
                    val position = rv_specialClass.getChildAdapterPosition(view)
                    if (position in list.indices) DetailItemDocClickListener(adapter!!, list[position]).onClick(it)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }

    override fun initListener() {
        downloadTv.setOnClickListener(this)
    }

    /**
     * getDetail and getList are independent requests, so their callbacks may arrive in either
     * order.
     */
    override fun initData() {
        getDetail()
        getList()
        val lesperiodId = intent.getStringExtra("lesperiodId")
        // A null or empty lesperiodId skips the lookup; otherwise SpecialClassLesperiodObserver
        // gets the result, with skuId and this activity.
        if (!lesperiodId.isNullOrEmpty()) {
            RetrofitFactory.getFactory().createService().getLesperiodById(lesperiodId)
                .compose(bindToLifecycle<RespCourseLesperiodBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SpecialClassLesperiodObserver(this, skuId, this))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Request code 27 asks for both storage permissions. PermissionListener receives the
            // outcome once onRequestPermissionsResult forwards it to MPermissionUtils.
            R.id.downloadTv -> MPermissionUtils.requestPermissionsResult(
                this, 27,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PermissionListener(this)
            )
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null view or a position outside the list is ignored.
        if (view != null && position in list.indices) {
            SpecialClassItemClickListener(this, list[position]).onClick(view)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes every result on to MPermissionUtils so that it sees the answer to request 27.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun getDetail() {
        RetrofitFactory.getFactory().createService().getSpecialClassDetail(skuId)
            .compose(bindToLifecycle<RespStatusInfo<SpecialClassDetailBean>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<SpecialClassDetailBean>>(this) {
                override fun onSuccess(t: RespStatusInfo<SpecialClassDetailBean>?) {
                    // Only code 0 with non-null data updates state. An empty skuName leaves the
                    // title that came from the intent extra.
                    if (t != null && t.code == 0 && t.data != null) {
                        detailBean = t.data
                        if (!t.data.skuName.isNullOrEmpty()) titleTv.text = t.data.skuName
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    private fun getList() {
        RetrofitFactory.getFactory().createService().listSpecialClass(skuId)
            .compose(bindToLifecycle<RespSpecialClassBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSpecialClassBean>(this) {
                override fun onSuccess(t: RespSpecialClassBean?) {
                    if (t != null && t.code == 0) {
                        // Cleared and refilled rather than replaced, because the adapter and the
                        // row click handlers hold this same list. Null data leaves the list empty.
                        list.clear()
                        if (t.data != null) list.addAll(t.data)
                        adapter?.refresh(list)
                    } else if (t?.message != null) {
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 课件：取该课时的文档，打开第一个
     */
    fun listLesperiodDocByLesperiodId(id: String) {
        // Only the first document name is used. An empty or null list, or a non-zero code, shows
        // "暂无课件", while a network failure shows nothing.
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
            .compose(bindToLifecycle<RespStatusInfo<List<String>>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<List<String>>>(this) {
                override fun onSuccess(t: RespStatusInfo<List<String>>?) {
                    if (t != null && t.code == 0 && !t.data.isNullOrEmpty()) {
                        openDoc(t.data[0])
                    } else {
                        toast("暂无课件")
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    private fun openDoc(fileName: String) {
        // wholeUrl resolves the file name, and the returned data is appended to
        // ConstantUtils.OFFICE_TWO to form the page WebsActivity loads.
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        startActivity(Intent(this@MySpecialClassDetailActivity, WebsActivity::class.java)
                            .putExtra("webUrl", ConstantUtils.OFFICE_TWO + t.data)
                            .putExtra("title", "课件"))
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Shows "直播加载中" and hands the SDK result to CcLiveLoginListener, which gets this activity plus
     * the lesson ids. The display name falls back to userId.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, relationId: String?, skuId: String) {
        customeDialog = CustomWaitDialog.create(this, "直播加载中", true)
        customeDialog?.show()
        val dwLive = DWLive.getInstance()
        dwLive.setDWLiveLoginParams(
            CcLiveLoginListener(this, teacherId, relationId, roomId, userId, skuId),
            ccUrl, userId, roomId, App.instance.userBean?.nickname ?: userId, viewerToken, null
        )
    }

    /**
     * Same pattern as loginToCcLive, with a "回放加载中" dialog and CcReplayLoginListener on the
     * DWLiveReplay singleton.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String,
                        teacherId: String, relationId: String?, skuId: String, title: String?) {
        customeDialog = CustomWaitDialog.create(this, "回放加载中", true)
        customeDialog?.show()
        val replay = DWLiveReplay.getInstance()
        replay.setDWLiveReplayParams(
            CcReplayLoginListener(this, teacherId, title, relationId, skuId),
            ccUrl, userId, roomId, App.instance.userBean?.nickname ?: userId, viewerToken
        )
    }
}
