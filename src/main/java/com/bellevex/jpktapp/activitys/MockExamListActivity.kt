/*
 * Mock exam lesson entry: extras "targetId" (lesson id), "mockExamId", "title". LesperiodObserver
 * sends the lesson to its live, room or replay (loginToCc*) and records a watched recording.
 */
package com.bellevex.jpktapp.activitys

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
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

/**
 * initData shows a wait dialog and fetches the lesson for targetId. LesperiodObserver receives the
 * result, with this activity passed in both its first and last argument. The login methods take
 * targetId and mockExamId and forward them as extras, so the target screen knows it belongs to a
 * mock exam.
 */
class MockExamListActivity : BaseActivity() {
    /**
     * Public and nullable; this class creates and shows it in initData but never dismisses it
     * itself.
     */
    var customeDialog: Dialog? = null

    override fun getContentView(): Int {
        return R.layout.activity_mock_exam_list
    }

    override fun initView() {
        // Falls back to "模考" when the caller sent no title.
        setTitle(intent.getStringExtra("title") ?: "模考")
        isVisibleBack(true)
    }

    override fun initListener() {
    }

    override fun initData() {
        // A missing extra becomes an empty string, so the lookup still runs, with "" as the id.
        val targetId = intent.getStringExtra("targetId") ?: ""
        val mockExamId = intent.getStringExtra("mockExamId") ?: ""
        customeDialog = CustomWaitDialog.create(this, "加载中", true)
        customeDialog?.show()
        // bindToLifecycle ties the request to this activity's lifecycle. The call runs on the io
        // scheduler, and the result is delivered on the main thread.
        RetrofitFactory.getFactory().createService().getLesperiodById(targetId)
            .compose(bindToLifecycle<RespCourseLesperiodBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LesperiodObserver(this, targetId, mockExamId, this))
    }

    override fun onClick(v: View?) {
    }

    /**
     * Registers login parameters with the DWLive singleton, using viewerName as the display name.
     * Only a successful login starts LiveActivity. relationId travels as the "lesperiodId" extra,
     * and no wait dialog is shown here, unlike in initData.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, relationId: String?,
                      isInteract: Boolean, targetId: String, mockExamId: String) {
        val dwLive = DWLive.getInstance()
        dwLive.setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                // runOnUiThread posts the start to the main thread, whichever thread the SDK calls
                // back on.
                runOnUiThread {
                    startActivity(Intent(this@MockExamListActivity, LiveActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
                        .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("isInteract", isInteract)
                        .putExtra("targetId", targetId).putExtra("mockExamId", mockExamId))
                }
            }

            override fun onException(e: DWLiveException?) {
                // A null exception or a null message shows "登录失败".
                runOnUiThread { toast(e?.message ?: "登录失败") }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken, null)
    }

    /**
     * 老师进入互动教室（不需 token）
     */
    fun loginToCcRoom(roomId: String, userId: String, teacherId: String, relationId: String?, title: String?,
                      targetId: String, mockExamId: String) {
        // No SDK login happens here: LiveActivity starts at once with role "1". There is no viewer
        // token and no isInteract extra.
        startActivity(Intent(this, LiveActivity::class.java)
            .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
            .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("title", title).putExtra("role", "1")
            .putExtra("targetId", targetId).putExtra("mockExamId", mockExamId))
    }

    /**
     * Logs in through the DWLiveReplay singleton and opens RePlayActivity on success. Unlike the
     * live path, relationId keeps its own extra name, itemType is sent as "examType", and isMock
     * is always true.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String,
                        relationId: String?, title: String?, itemType: String, targetId: String, mockExamId: String) {
        val replay = DWLiveReplay.getInstance()
        replay.setDWLiveReplayParams(object : DWLiveReplayLoginListener() {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: com.bokecc.sdk.mobile.live.replay.pojo.Viewer?) {
                runOnUiThread {
                    startActivity(Intent(this@MockExamListActivity, RePlayActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("title", title)
                        .putExtra("relationId", relationId).putExtra("examType", itemType)
                        .putExtra("targetId", targetId).putExtra("mockExamId", mockExamId).putExtra("isMock", true))
                }
            }

            override fun onException(exception: DWLiveException?) {
                runOnUiThread { toast(exception?.message ?: "登录失败") }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken)
    }

    /**
     * 记录模考中录播课时的观看
     */
    fun submitUserLespriodRecord(targetId: String, mockExamId: String) {
        // The result is not used: both callbacks are empty, so success and failure look the same
        // to the user.
        RetrofitFactory.getFactory().createService().submitUserLespriodRecord(targetId, mockExamId)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Uses the signed-in user's nickname when there is one; otherwise the user id doubles as the
     * display name.
     */
    private fun viewerName(userId: String): String = App.instance.userBean?.nickname ?: userId
}
