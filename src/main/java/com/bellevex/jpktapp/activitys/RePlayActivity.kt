/*
 * Live replay: the class's lessons in LiveClassFragment; a lesson logs in to its CC replay.
 */
package com.bellevex.jpktapp.activitys

import android.view.View

import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespMyClassTaskBean
import com.bellevex.jpktapp.fragments.LiveClassFragment
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Takes title, relationId and skuId from the intent, hosts a LiveClassFragment, and fills it with
 * the class's tasks for skuId, selecting relationId. nextVideo switches replays by logging in
 * through DWLiveReplay. Only a successful login moves relationId, the title and the fragment's
 * selection, so a failed switch keeps the previous lesson marked and shows a toast instead. A
 * failed task request leaves the fragment as it was.
 */
class RePlayActivity : BaseActivity() {

    private var relationId = ""
    private var skuId = ""
    private var fragment: LiveClassFragment? = null

    override fun getContentView(): Int {
        return R.layout.activity_re_play
    }

    override fun initView() {
        // Each extra falls back to an empty string, so a missing title, relationId or skuId never
        // leaves a field null.
        setTitle(intent.getStringExtra("title") ?: "")
        isVisibleBack(true)
        relationId = intent.getStringExtra("relationId") ?: ""
        skuId = intent.getStringExtra("skuId") ?: ""
        fragment = LiveClassFragment().newInstance(intent.getBooleanExtra("isMock", false))
        supportFragmentManager.beginTransaction().add(R.id.classFl, fragment!!).commit()
    }

    override fun initListener() {
    }

    override fun initData() {
        // The request runs on the io scheduler and reports on the main thread, bound to the
        // activity lifecycle, so fragment updates happen on the UI thread.
        RetrofitFactory.getFactory().createService().listMyClassTask(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMyClassTaskBean>(this) {
                override fun onSuccess(t: RespMyClassTaskBean?) {
                    // A nonzero code or null data leaves the fragment untouched. setSelect reads
                    // relationId when the reply arrives, so a replay already chosen by nextVideo
                    // is the one selected.
                    if (t?.code == 0 && t.data != null) {
                        fragment?.setList(t.data, skuId)
                        fragment?.setSelect(relationId)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 切换回放
     */
    fun nextVideo(roomId: String, userId: String, liveId: String, recordId: String, viewerToken: String,
                  relationId: String, teacherId: String, title: String) {
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        // With no logged-in user, the viewer name is empty.
        replayLoginInfo.viewerName = App.instance.userBean?.nickname ?: ""
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, object : DWLiveReplayLoginListener() {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
                // Login callbacks are posted to the UI thread because they change the title and
                // the fragment.
                runOnUiThread {
                    // The qualifier is needed because the relationId parameter shadows the field.
                    this@RePlayActivity.relationId = relationId
                    setTitle(title)
                    fragment?.setSelect(relationId)
                }
            }

            override fun onException(exception: DWLiveException) {
                runOnUiThread { toast("回放加载失败，请稍后重试") }
            }
        })
    }

    fun finishActivity() {
        finish()
    }

    override fun onClick(v: View?) {
    }
}
