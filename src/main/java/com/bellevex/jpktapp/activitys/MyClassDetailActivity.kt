/*
 * My class detail: extras "skuId", "title", "spuType", "expiryDate", "isMeet" (interview class:
 * ClassDetailMeetFragment, else ClassDetailWrittenFragment); rows enter lessons through loginToCc*.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.fragments.ClassDetailMeetFragment
import com.bellevex.jpktapp.fragments.ClassDetailWrittenFragment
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

/**
 * The activity loads nothing itself, since initData is empty. All content comes from the fragment
 * picked in initView. The login methods share one wait dialog through showDialog and loginFailed.
 */
class MyClassDetailActivity : BaseActivity() {
    /**
     * Replaced on each showDialog call; dismissed by onLogin or loginFailed.
     */
    private var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int {
        return R.layout.activity_my_class_detail
    }

    override fun initView() {
        setTitle(intent.getStringExtra("title") ?: "班级详情")
        isVisibleBack(true)
        // Missing string extras become "", and a missing expiryDate becomes false, so the fragment
        // always finds all three keys.
        val args = Bundle()
        args.putString("skuId", intent.getStringExtra("skuId") ?: "")
        args.putString("spuType", intent.getStringExtra("spuType") ?: "")
        args.putBoolean("expiryDate", intent.getBooleanExtra("expiryDate", false))
        // isMeet absent or false selects ClassDetailWrittenFragment.
        val fragment = if (intent.getBooleanExtra("isMeet", false)) ClassDetailMeetFragment() else ClassDetailWrittenFragment()
        fragment.arguments = args
        // replace puts the chosen fragment into fl_classDetail in place of anything already there.
        supportFragmentManager.beginTransaction().replace(R.id.fl_classDetail, fragment).commit()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Shows "直播加载中" before logging in. Both outcomes dismiss it: success in onLogin, failure in
     * loginFailed. Unlike the mock exam version, skuId is passed on to LiveActivity.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, relationId: String?,
                      skuId: String, isInteract: Boolean) {
        showDialog("直播加载中")
        val dwLive = DWLive.getInstance()
        dwLive.setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                runOnUiThread {
                    // Dismissed before starting LiveActivity so the dialog does not stay up over
                    // the new screen.
                    customeDialog?.dismiss()
                    startActivity(Intent(this@MyClassDetailActivity, LiveActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
                        .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("skuId", skuId)
                        .putExtra("isInteract", isInteract))
                }
            }

            override fun onException(e: DWLiveException?) {
                runOnUiThread { loginFailed(e) }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken, null)
    }

    /**
     * 老师进入互动教室（不需 token 与 skuId）
     */
    fun loginToCcRoom(roomId: String, userId: String, teacherId: String, relationId: String?, title: String?) {
        // Starts LiveActivity directly with role "1", without a dialog, SDK login, skuId or
        // isInteract.
        startActivity(Intent(this, LiveActivity::class.java)
            .putExtra("teacherId", teacherId).putExtra("lesperiodId", relationId)
            .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("title", title)
            .putExtra("role", "1"))
    }

    /**
     * Same dialog handling as loginToCcLive. On success it opens RePlayActivity with type under
     * "examType" and relationId under its own name.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String,
                        relationId: String?, skuId: String, title: String?, type: String) {
        showDialog("回放加载中")
        val replay = DWLiveReplay.getInstance()
        replay.setDWLiveReplayParams(object : DWLiveReplayLoginListener() {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: com.bokecc.sdk.mobile.live.replay.pojo.Viewer?) {
                runOnUiThread {
                    customeDialog?.dismiss()
                    startActivity(Intent(this@MyClassDetailActivity, RePlayActivity::class.java)
                        .putExtra("teacherId", teacherId).putExtra("title", title)
                        .putExtra("relationId", relationId).putExtra("skuId", skuId).putExtra("examType", type))
                }
            }

            override fun onException(exception: DWLiveException?) {
                runOnUiThread { loginFailed(exception) }
            }
        }, ccUrl, userId, roomId, viewerName(userId), viewerToken)
    }

    private fun showDialog(message: String) {
        customeDialog = CustomWaitDialog.create(this, message, true)
        customeDialog?.show()
    }

    /**
     * Shared failure path for both logins: closes the dialog, then shows the SDK message, or
     * "登录失败" when there is none.
     */
    private fun loginFailed(e: DWLiveException?) {
        customeDialog?.dismiss()
        toast(e?.message ?: "登录失败")
    }

    private fun viewerName(userId: String): String = App.instance.userBean?.nickname ?: userId
}
