/*
 * Plays a downloaded lesson (extra "filePath") beside the downloaded lessons, grouped by course.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import android.widget.VideoView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.MyCourseBean
import com.bellevex.jpktapp.entity.MyCourseLessonBean
import com.bellevex.jpktapp.fragments.ReplayLocalClassFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Builds its lesson list once in initView from the JSON stored in SharedPreferences and keeps it
 * in lessons, which nextVideo later searches for a title. The video is played by path through the
 * layout's VideoView, first from the filePath extra and then from each nextVideo call.
 */
class RePlayLocalActivity : BaseActivity() {

    private val lessons = ArrayList<MyCourseLessonBean>()

    override fun getContentView(): Int {
        return R.layout.activity_re_play_local
    }

    override fun initView() {
        isVisibleBack(true)
        val fragment = ReplayLocalClassFragment()
        supportFragmentManager.beginTransaction().add(R.id.classFl, fragment).commit()
        // 已下载课程记录在 jswApp 的 downloadCourse 中（MyCourseLessonBean 列表的 json），按课程分组
        val json = getSharedPreferences("jswApp", MODE_PRIVATE).getString("downloadCourse", null)
        if (json != null) {
            val all: List<MyCourseLessonBean> = Gson().fromJson(json, object : TypeToken<List<MyCourseLessonBean>>() {}.type)
            val skuId = intent.getStringExtra("skuId")
            // A missing skuId extra keeps every stored lesson; otherwise only lessons with that
            // skuId remain.
            lessons.addAll(all.filter { skuId == null || it.skuId == skuId })
        }
        val relationId = intent.getStringExtra("relationId")
        val courses = ArrayList<MyCourseBean>()
        // groupBy keeps the order in which course ids first appear. For example, lessons A(c1,p1),
        // B(c2,p2) and C(c1,p3) with relationId p3 give course c1 [A, C] with C selected and
        // isCheck true, then c2 [B] with isCheck false.
        for ((_, group) in lessons.groupBy { it.courseId }) {
            group.forEach { it.isSelect = it.lesperiod == relationId }
            val course = MyCourseBean()
            course.isCheck = group.any { it.isSelect }
            course.dataList = group
            courses.add(course)
        }
        fragment.setList(courses)
    }

    override fun initListener() {
    }

    override fun initData() {
        setTitle(intent.getStringExtra("title") ?: "")
        play(intent.getStringExtra("filePath"))
    }

    /**
     * 切换本地课程
     */
    fun nextVideo(filePath: String, courseId: String, lesperiod: String) {
        val lesson = lessons.firstOrNull { it.courseId == courseId && it.lesperiod == lesperiod }
        // A courseId and lesperiod pair with no matching lesson leaves an empty title but still
        // plays the file.
        setTitle(lesson?.lesperiodName ?: "")
        play(filePath)
    }

    private fun play(filePath: String?) {
        // A null or empty path returns before the VideoView is touched, so any current playback
        // keeps running.
        if (filePath.isNullOrEmpty()) return
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoPath(filePath)
        videoView.start()
    }

    fun finishActivity() {
        finish()
    }

    override fun onClick(v: View?) {
    }
}
