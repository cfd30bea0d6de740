/*
 * Course lesson entry: arguments "skuId", "lesperiodId". Looks the lesson up
 * (CourseLesperiodObserver branches on type and status) and enters it through loginToCc*.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.LiveActivity
import com.bellevex.jpktapp.activitys.RePlayActivity
import com.bellevex.jpktapp.activitys.ccUrl
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseFragment : BaseFragment() {
    private var skuId = ""
    /**
     * Shared by showDialog and the login callbacks, which dismiss it on success or on failure.
     */
    private var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int {
        return R.layout.fragment_course
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        // initData hands skuId to CourseLesperiodObserver, so it must be read here first; without
        // the argument it stays empty.
        skuId = arguments?.getString("skuId") ?: ""
    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing lesperiodId is sent as an empty id; the request is still made.
        RetrofitFactory.getFactory().createService().getLesperiodById(arguments?.getString("lesperiodId") ?: "")
            .compose(this.bindToLifecycle<RespCourseLesperiodBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseLesperiodObserver(this, skuId, requireContext()))
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Shows the wait dialog and registers a login listener with the live SDK, together with the
     * room, user, display name and token. LiveActivity opens only from onLogin, and relationId is
     * passed under the key lesperiodId.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, relationId: String?,
                      skuId: String, flag: Boolean, isInteract: Boolean) {
        showDialog("直播加载中")
        val dwLive = DWLive.getInstance()
        dwLive.setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                // SDK callbacks are moved to the UI thread before they touch the dialog or start
                // an activity; with no activity attached, nothing runs.
                activity?.runOnUiThread {
                    customeDialog?.dismiss()
                    startActivity(Intent(activity, LiveActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
                        .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("skuId", skuId)
                        .putExtra("isInteract", isInteract))
                }
            }

            override fun onException(e: DWLiveException?) {
                activity?.runOnUiThread { loginFailed(e) }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken, null)
    }

    /**
     * 老师进入互动教室（不需 token）
     */
    fun loginToCcRoom(roomId: String, userId: String, teacherId: String, relationId: String?, title: String?, skuId: String) {
        // Unlike the other two entries, this one shows no dialog and makes no SDK login; role "1"
        // goes to LiveActivity instead.
        startActivity(Intent(activity, LiveActivity::class.java)
            .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
            .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("title", title)
            .putExtra("skuId", skuId).putExtra("role", "1"))
    }

    /**
     * Follows the same pattern as loginToCcLive but uses the replay SDK. RePlayActivity gets
     * relationId under its own name, along with examType.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String,
                        relationId: String?, skuId: String, title: String?, examType: String) {
        showDialog("回放加载中")
        val replay = DWLiveReplay.getInstance()
        replay.setDWLiveReplayParams(object : DWLiveReplayLoginListener() {
            // The viewer type is the replay package's Viewer. It is written in full because the
            // live Viewer is the imported one.
            override fun onLogin(templateInfo: TemplateInfo?, viewer: com.bokecc.sdk.mobile.live.replay.pojo.Viewer?) {
                activity?.runOnUiThread {
                    customeDialog?.dismiss()
                    startActivity(Intent(activity, RePlayActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("title", title)
                        .putExtra("relationId", relationId).putExtra("skuId", skuId).putExtra("examType", examType))
                }
            }

            override fun onException(exception: DWLiveException?) {
                activity?.runOnUiThread { loginFailed(exception) }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken)
    }

    private fun showDialog(message: String) {
        // A new dialog is made on each call and stored, so the matching callback can dismiss it.
        customeDialog = CustomWaitDialog.create(requireContext(), message, true)
        customeDialog?.show()
    }

    private fun loginFailed(e: DWLiveException?) {
        customeDialog?.dismiss()
        // Falls back to a fixed text when the exception or its message is null.
        ToastUtil.showShort(activity, e?.message ?: "登录失败")
    }

    /**
     * The name sent to the SDK is the signed-in user's nickname, or userId when there is no user
     * or no nickname.
     */
    private fun viewerName(userId: String): String = App.instance.userBean?.nickname ?: userId
}
