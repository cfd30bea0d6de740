/*
 * Recorded lesson replay: plays extra "url", lists the class's lessons unless it is a mock exam.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import android.widget.VideoView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespMyClassTaskBean
import com.bellevex.jpktapp.fragments.RePlayRecordingClassFragment
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Plays the first quality of the url extra in initData, then, unless isMock is set, loads the
 * class's tasks for skuId into a RePlayRecordingClassFragment and selects relationId. nextVideo
 * plays both the first video and later switches. It records relationId and the title before
 * checking the URL, so both change even when nothing plays.
 */
class RePlayRecordingActivity : BaseActivity() {

    private var relationId = ""
    private var skuId = ""
    private var fragment: RePlayRecordingClassFragment? = null

    override fun getContentView(): Int {
        return R.layout.activity_re_play_recording
    }

    override fun initView() {
        isVisibleBack(true)
        skuId = intent.getStringExtra("skuId") ?: ""
        fragment = RePlayRecordingClassFragment()
        supportFragmentManager.beginTransaction().add(R.id.classFl, fragment!!).commit()
    }

    override fun initListener() {
    }

    override fun initData() {
        // Playback starts before the mock check, so a mock entry still plays its video. A missing
        // url extra becomes an empty list and leads to the toast in nextVideo.
        nextVideo(intent.getStringExtra("title"), intent.getStringExtra("relationId") ?: "",
            intent.getParcelableArrayListExtra<QualityBean>("url") ?: ArrayList())
        // 模考进入时没有班级，不加载课程列表
        if (intent.getBooleanExtra("isMock", false)) return
        RetrofitFactory.getFactory().createService().listMyClassTask(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMyClassTaskBean>(this) {
                override fun onSuccess(t: RespMyClassTaskBean?) {
                    // setSelect uses relationId as it stands when the reply arrives, which may
                    // already be one set by a later nextVideo call.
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
     * 播放录播课程，取第一个清晰度
     */
    fun nextVideo(title: String?, relationId: String, qualities: ArrayList<QualityBean>) {
        this.relationId = relationId
        setTitle(title ?: "")
        // Only index 0 is tried. A list built as standard, high, original plays standard when
        // present, and an empty first URL shows the toast even if later qualities exist.
        if (qualities.isEmpty() || qualities[0].url.isNullOrEmpty()) {
            toast("视频生成中，请稍后重试")
            return
        }
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoPath(qualities[0].url)
        videoView.start()
    }

    fun finishActivity() {
        finish()
    }

    override fun onClick(v: View?) {
    }
}
