/*
 * Binds one row per ListLesperiodBean lesson period in a class detail list. Each row shows the
 * name, time, attendance and homework progress rings, live or video state icons, and the teacher's
 * avatar, nickname and tags. Rows are recycled, so each bind sets the optional blocks again for
 * the current model. Click listeners are attached again on every bind so they capture the current
 * model. They read shared state from the owning ClassDetailMeetFragment (expiryDate, skuId,
 * activity, context) and hand off to MyClassDetailActivity's login methods, TakingExamActivity,
 * RePlayRecordingActivity or fragment methods, usually after sending a MobclickAgent event with
 * the same skuid, itemId and name map.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.MyClassDetailActivity
import com.bellevex.jpktapp.activitys.RePlayRecordingActivity
import com.bellevex.jpktapp.activitys.TakingExamActivity
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.ListLesperiodBean
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.utils.ButtonUtils
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.views.loadingview.RoundProgressBar
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * The fragment supplies the shared state read by the click handlers. position is this adapter's
 * own index in the fragment's outer list, and it is passed back together with the row index when a
 * not-started row is tapped.
 */
class ClassDetailMeetItemAdapter(
    private val fragment: ClassDetailMeetFragment,
    private val position: Int,
    private val listClassItemBean: ClassCourseBean.DataBean.RecordsBean,
    taskList: Collection<ListLesperiodBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<ListLesperiodBean>(
    taskList,
    layoutId,
    listener
) {
    /**
     * Fills the holder from model in a fixed order: text, row visibility, time, progress rings,
     * state icons, homework, interaction badge, teacher info, and last the click listeners that
     * close over this model and itemPosition.
     */
    override fun onBindViewHolder(
        holder: SmartViewHolder,
        model: ListLesperiodBean,
        itemPosition: Int
    ) {
        // A null name is shown as an empty string rather than the text "null".
        holder.text(R.id.courseTv, model.name ?: "")

        // showTag 0 leaves only the noStartLl block, and tapping it asks the fragment for item
        // progress. Any other value shows the class hour ring. The homework rows are decided
        // further down and appear only when showTag is exactly 1.
        if (model.showTag == 0) {
            holder.findViewById(R.id.taskLl).visibility = View.GONE
            holder.findViewById(R.id.classHourLl).visibility = View.GONE
            holder.findViewById(R.id.homeWorkLl).visibility = View.GONE
            holder.findViewById(R.id.noStartLl).visibility = View.VISIBLE
        } else {
            holder.findViewById(R.id.classHourLl).visibility = View.VISIBLE
            holder.findViewById(R.id.noStartLl).visibility = View.GONE
        }

        // Type "2" gets the video icon and opens RePlayRecordingActivity, and shows no time range.
        // Other types show "begin-end": beginDate A and endDate B give "A-B", a null beginDate
        // drops the dash and shows only B, and both null give an empty text.
        if (model.type == "2") {
            holder.text(R.id.timeTv, "")
        } else {
            val beginDate: String = if (model.beginDate != null) model.beginDate + "-" else ""
            val endDate: String = model.endDate ?: ""
            holder.text(R.id.timeTv, beginDate + endDate)
        }
        // insertDate goes to the top label, empty when null.
        holder.text(R.id.timeTop, model.insertDate ?: "")


        // 课时进度
        val roundProgressBar: RoundProgressBar =
            holder.findViewById(R.id.classHourBar) as RoundProgressBar
        // The percentage is a fraction scaled to a whole percent with half-up rounding, e.g. 0.456
        // → 45.6 → 46. Null, zero or negative values leave the ring at 0, which also clears any
        // value from an earlier row.
        var attendancePercent = 0
        if (model.getPercentage() != null && model.getPercentage()
                .toDouble() > 0
        ) {
            val classAttendance: Double = model.getPercentage().toDouble()
            val bigDec =
                BigDecimal(classAttendance * 100.0).setScale(0, RoundingMode.HALF_UP)
            attendancePercent = bigDec.toInt()
        }
        roundProgressBar.progress = attendancePercent
        // 课件
        if (model.isExistDoc == "1") {
            holder.findViewById(R.id.coursewareLl).visibility = View.VISIBLE
        } else {
            holder.findViewById(R.id.coursewareLl).visibility = View.GONE
        }

        // True only for the live kinds "1", "5", "4" and "6". It is reused below so the
        // interaction badge appears only on live periods.
        var isLive = false
        // Other types show no state icon, also on a recycled row.
        (holder.findViewById(R.id.livingIv) as ImageView).setImageDrawable(null)
        // 直播 状态
        if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
            isLive = true
            // Status "20" shows the living icon and enters the room on tap. "30" shows the
            // replay-not-ready icon and a toast on tap. "40" shows the replay icon and starts
            // playback. Any other status is shown as not yet live.
            if (model.status == "20") {
                (holder.findViewById(R.id.livingIv) as ImageView)
                    .setImageResource(R.drawable.icon_class_state_living)
            } else if (model.status == "30") {
                (holder.findViewById(R.id.livingIv) as ImageView)
                    .setImageResource(R.drawable.icon_class_state_unreplay)
            } else if (model.status == "40") {
                (holder.findViewById(R.id.livingIv) as ImageView)
                    .setImageResource(R.drawable.icon_class_state_replay)
            } else {
                (holder.findViewById(R.id.livingIv) as ImageView)
                    .setImageResource(R.drawable.icon_class_state_unlive)
            }
        } else if (model.type == "2") {
            (holder.findViewById(R.id.livingIv) as ImageView)
                .setImageResource(R.drawable.icon_class_state_video)
        }

        // 如果有课后作业
        if (model.workStatus != null && model.workStatus != "0" && model.showTag == 1) {
            // Homework rows need a non-null workStatus other than "0" and showTag 1. Otherwise the
            // else branch hides both rows, which also undoes an earlier bind that showed them.
            holder.findViewById(R.id.taskLl).visibility = View.VISIBLE
            holder.findViewById(R.id.homeWorkLl).visibility = View.VISIBLE
            // Labels: "1" to-do homework, "2" waiting for marking, "3" being marked, "4" marked.
            // Unknown values fall back to the to-do label.
            when (model.workStatus) {
                "1" -> {
                    (holder.findViewById(R.id.homeWork) as TextView).text = "课后作业"
                }
                "2" -> {
                    (holder.findViewById(R.id.homeWork) as TextView).text = "待批阅"
                }
                "3" -> {
                    (holder.findViewById(R.id.homeWork) as TextView).text = "批阅中"
                }
                "4" -> {
                    (holder.findViewById(R.id.homeWork) as TextView).text = "已批阅"
                }
                else -> {
                    (holder.findViewById(R.id.homeWork) as TextView).text = "课后作业"
                }
            }
            // Same scaling as attendance, e.g. "0.5" → 50. A null or empty workProgress sets the
            // ring to 0 so a recycled row does not keep an old value.
            if (model.workProgress != null && model.workProgress.isNotEmpty()) {
                val homeworkBar: RoundProgressBar =
                    holder.findViewById(R.id.taskBar) as RoundProgressBar
                val homeworkRate: Double = model.workProgress.toDouble()
                val bigDec =
                    BigDecimal(homeworkRate * 100.0).setScale(0, RoundingMode.HALF_UP)
                homeworkBar.progress = bigDec.toInt()
            } else {
                (holder.findViewById(R.id.taskBar) as RoundProgressBar).progress = 0
            }
        } else {
            holder.findViewById(R.id.homeWorkLl).visibility = View.GONE
            holder.findViewById(R.id.taskLl).visibility = View.GONE
        }
        // Attached even when the homework row is hidden. An expired class only gets a toast, and a
        // true ButtonUtils.isFastDoubleClick drops the tap. Statuses outside "1" to "4" do
        // nothing.
        holder.findViewById(R.id.homeWorkLl).setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else if (!ButtonUtils.isFastDoubleClick()) {
                when (model.workStatus) {
                    "1" -> {
                        // Status "1" opens TakingExamActivity to answer the paper. relationId and
                        // id both carry examPaperId, and no reportId is sent, unlike the review
                        // statuses.
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(fragment.activity, "event156", map)
                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        intent.putExtra("relationId", model.examPaperId)
                        intent.putExtra("id", model.examPaperId)
                        // The subject comes from the "jswApp" preference key "exam_subject_id".
                        // When nothing is stored, the empty default is sent as "0".
                        val subId: String = SPUtils.getStringPreference(
                            fragment.context!!, "jswApp", "exam_subject_id", ""
                        ).toString()
                        intent.putExtra("subjectId", subId.ifEmpty { "0" })
                        intent.putExtra("type", "0")
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("title", "课后作业")
                        intent.putExtra("catgName", "课后作业")
                        fragment.startActivity(intent)
                    }
                    "2" -> {
                        // Statuses "2" and "4" open the same screen with identical extras,
                        // pointing at the user's own submission through reportId with tips "1";
                        // only the analytics event name differs.
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(fragment.activity, "event157", map)
                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        val subId: String = SPUtils.getStringPreference(
                            fragment.context!!,
                            "jswApp", "exam_subject_id", ""
                        ).toString()
                        intent.putExtra("subjectId", subId.ifEmpty { "0" })
                        intent.putExtra("reportId", model.userExamPaperId)
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("id", model.examPaperId)
                        intent.putExtra("tips", "1")
                        intent.putExtra("title", "课后作业")
                        fragment.startActivity(intent)
                    }
                    "3" -> {
                        // Status "3" opens nothing and only tells the user the teacher is still
                        // annotating.
                        ToastUtil.showShort(fragment.activity, "老师批注中")
                    }
                    "4" -> {
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(fragment.activity, "event158", map)
                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        val subId: String = SPUtils.getStringPreference(
                            fragment.context!!,
                            "jswApp", "exam_subject_id", ""
                        ).toString()
                        intent.putExtra("subjectId", subId.ifEmpty { "0" })
                        intent.putExtra("reportId", model.userExamPaperId)
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("id", model.examPaperId)
                        intent.putExtra("tips", "1")
                        intent.putExtra("title", "课后作业")
                        fragment.startActivity(intent)
                    }
                }
            }
        }
        // Hidden first so a recycled row never keeps an old badge; the branches below only ever
        // turn it on.
        holder.findViewById(R.id.stateIv).visibility = View.GONE
        if (model.getUserClassStatus() != null) {
            // For live periods, "1" and "4" show their badges only when the status is not "30" or
            // "40", while "3" shows its badge only in those two states. "0", "2", unknown values
            // and non-live types leave it hidden.
            when (model.getUserClassStatus()) {
                "0" -> {
                    holder.findViewById(R.id.stateIv).visibility = View.GONE
                }
                "1" -> {
                    if (isLive) {
                        if (model.status == "30" || model.status == "40") {

                        } else {
                            holder.findViewById(R.id.stateIv).visibility = View.VISIBLE
                            (holder.findViewById(R.id.stateIv) as ImageView)
                                .setImageResource(R.drawable.icon_state_interact_succes)
                        }
                    }
                }
                "2" -> {
                    holder.findViewById(R.id.stateIv).visibility = View.GONE
                }
                "3" -> {
                    if (isLive) {
                        if (model.status == "30" || model.status == "40") {
                            holder.findViewById(R.id.stateIv).visibility = View.VISIBLE
                            (holder.findViewById(R.id.stateIv) as ImageView)
                                .setImageResource(R.drawable.icon_state_interact)
                        }
                    }
                }
                "4" -> {
                    if (isLive) {
                        if (model.status == "30" || model.status == "40") {

                        } else {
                            holder.findViewById(R.id.stateIv).visibility = View.VISIBLE
                            (holder.findViewById(R.id.stateIv) as ImageView)
                                .setImageResource(R.drawable.icon_state_interact_look)
                        }
                    }
                }
            }
        }

        // The photo URL is loaded circle-cropped through GlideImageLoader. Otherwise the default
        // drawable goes into the same view, which replaces a photo left by an earlier row.
        if (model.getAppUserInfo() != null && model.getAppUserInfo().getPhotoUrl() != null) {
            GlideImageLoader().displayCircleCrop(
                fragment.activity,
                model.getAppUserInfo().getPhotoUrl(),
                holder.findViewById(R.id.userIv) as ImageView
            )
        } else {
            GlideImageLoader().displayCircleCrop(
                fragment.activity, R.drawable.icon_user_default,
                holder.findViewById(R.id.userIv) as ImageView
            )
        }
        // Nickname or empty text, so a recycled row never shows another teacher's name.
        if (model.getAppUserInfo() != null && model.getAppUserInfo().getNickname() != null) {
            holder.text(R.id.teacherTv, model.getAppUserInfo().getNickname())
        } else {
            holder.text(R.id.teacherTv, "")
        }

        // Tags get a new horizontal LinearLayoutManager and TeacherTagAdapter on every bind. With
        // no user info or an empty tag list the adapter is set to null, so no stale tags remain.
        if (model.getAppUserInfo() != null && !model.getAppUserInfo()
                .getAppTeacherTagList().isEmpty()
        ) {
            val tagLayoutManager = LinearLayoutManager(fragment.activity)
            tagLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            (holder.findViewById(R.id.tagRv) as RecyclerView).layoutManager = tagLayoutManager
            val adapter = TeacherTagAdapter(
                model,
                model.getAppUserInfo().getAppTeacherTagList(),
                R.layout.item_interview_lesson,
                null
            )
            (holder.findViewById(R.id.tagRv) as RecyclerView).adapter = adapter
        } else {
            (holder.findViewById(R.id.tagRv) as RecyclerView).adapter = null
        }

        // Expired classes get a toast. Otherwise the event is logged and, unless it is a fast
        // double click, model.id is handed to the fragment's listLesperiodDocByLesperiodId.
        holder.findViewById(R.id.coursewareLl).setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else {
                val map = HashMap<String, String>()
                map["skuid"] = fragment.skuId
                map["itemId"] = model.id
                map["name"] = model.name
                MobclickAgent.onEvent(fragment.activity, "event155", map)
                if (!ButtonUtils.isFastDoubleClick()) {
                    fragment.listLesperiodDocByLesperiodId(model.id)
                }
            }
        }
        // The row tap routes by type first, then by status. Types other than the live kinds and
        // "2" do nothing after the expiry check.
        holder.findViewById(R.id.itemLl).setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else {
                // Routing shared by live kinds: "1" and "5" call loginToCcLive with false. "4" and
                // "6" call loginToCcRoom when role is "1", and loginToCcLive with true otherwise.
                if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
                    if (model.status == "20") {
                        // 进入直播
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(
                            fragment.activity,
                            "event153",
                            map
                        )
                        // roomid and userid are read from the student URL's query string. A
                        // missing parameter, a missing ccToken or a missing teacherId is passed as
                        // an empty string.
                        val urlInfo = Uri.parse(model.urlLiveStudent)
                        if (model.type == "1" || model.type == "5") {
                            (fragment.activity as MyClassDetailActivity?)!!.loginToCcLive(
                                urlInfo.getQueryParameter("roomid") ?: "",
                                urlInfo.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "", model.teacherId ?: "",
                                model.id, fragment.skuId, false
                            )
                        } else if (model.type == "4" || model.type == "6") {
                            // Only role "1" takes the room login, which receives the period name
                            // instead of the token and skuId.
                            if (model.role == "1") {
                                (fragment.activity as MyClassDetailActivity?)!!.loginToCcRoom(
                                    urlInfo.getQueryParameter("roomid") ?: "",
                                    urlInfo.getQueryParameter("userid") ?: "",
                                    model.teacherId ?: "",
                                    model.id, model.name
                                )
                            } else {
                                (fragment.activity as MyClassDetailActivity?)!!.loginToCcLive(
                                    urlInfo.getQueryParameter("roomid") ?: "",
                                    urlInfo.getQueryParameter("userid") ?: "",
                                    App.instance.ccToken ?: "", model.teacherId ?: "",
                                    model.id, fragment.skuId, true
                                )
                            }
                        }
                    } else if (model.status == "30") {
                        // Status "30": playback is still being generated, so the user is asked to
                        // retry later.
                        ToastUtil.showShort(
                            fragment.activity,
                            "回放生成中,请稍后重试"
                        )
                    } else if (model.status == "40") {
                        // 进入回 放
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(
                            fragment.activity,
                            "event152",
                            map
                        )
                        // Playback needs a non-empty urlLivePlayback whose userid, roomid, liveid
                        // and recordid are passed on. The last argument is "1" for types "1" and
                        // "5" and "2" for "4" and "6". An empty URL gets the same retry toast as
                        // status "30".
                        if (model.urlLivePlayback != null && model.urlLivePlayback.isNotEmpty()) {
                            val urlInfo = Uri.parse(model.urlLivePlayback)
                            (fragment.activity as MyClassDetailActivity?)!!.loginToCcReplay(
                                urlInfo.getQueryParameter("userid") ?: "",
                                urlInfo.getQueryParameter("roomid") ?: "",
                                urlInfo.getQueryParameter("liveid") ?: "",
                                urlInfo.getQueryParameter("recordid") ?: "",
                                App.instance.ccToken ?: "",
                                model.teacherId ?: "",
                                model.id, fragment.skuId, model.name,
                                if (model.type == "1" || model.type == "5") "1" else "2"
                            )
                        } else {
                            ToastUtil.showShort(
                                fragment.activity,
                                "回放生成中,请稍后重试"
                            )
                        }
                    } else {
                        // Any other status counts as before the start; entry depends on the clock
                        // check below.
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model.id
                        map["name"] = model.name
                        MobclickAgent.onEvent(
                            fragment.activity,
                            "event151",
                            map
                        )
                        // The current time comes from App.instance.time and is formatted and
                        // parsed again in the same pattern as beginDate, which drops milliseconds.
                        // E.g. begin 10:00:00: at 09:50:00 the sum equals the begin time and entry
                        // proceeds, while at 09:49:59 the not-started toast shows, as it does for
                        // a missing or unreadable beginDate.
                        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val newTime: Date? = df.parse(df.format(Date(App.instance.time)))
                        val sd: Date? = model.getBeginDate()?.let { df.parse(it, ParsePosition(0)) }
                        // Entry opens ten minutes before the scheduled start
                        if (sd != null && newTime!!.time + (1000 * 60 * 10) >= sd.time) {
                            // Same routing as the status "20" case, using the student URL's roomid
                            // and userid.
                            val urlInfo = Uri.parse(model.urlLiveStudent)
                            if (model.type == "1" || model.type == "5") {
                                (fragment.activity as MyClassDetailActivity?)!!.loginToCcLive(
                                    urlInfo.getQueryParameter("roomid") ?: "",
                                    urlInfo.getQueryParameter("userid") ?: "",
                                    App.instance.ccToken ?: "", model.teacherId ?: "",
                                    model.id, fragment.skuId, false
                                )
                            } else if (model.type == "4" || model.type == "6") {
                                if (model.role == "1") {
                                    (fragment.activity as MyClassDetailActivity?)!!.loginToCcRoom(
                                        urlInfo.getQueryParameter("roomid") ?: "",
                                        urlInfo.getQueryParameter("userid") ?: "",
                                        model.teacherId ?: "",
                                        model.id, model.name
                                    )
                                } else {
                                    (fragment.activity as MyClassDetailActivity?)!!.loginToCcLive(
                                        urlInfo.getQueryParameter("roomid") ?: "",
                                        urlInfo.getQueryParameter("userid") ?: "",
                                        App.instance.ccToken ?: "", model.teacherId ?: "",
                                        model.id, fragment.skuId, true
                                    )
                                }
                            }
                        } else {
                            // Too early: the user is told the teacher has not started and to wait.
                            ToastUtil.showShort(
                                fragment.activity,
                                "老师还未开课，请等待"
                            )
                        }
                    }
                } else if (model.type == "2") {
                    // 点播视屏
                    val map = HashMap<String, String>()
                    map["skuid"] = fragment.skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(fragment.activity, "event154", map)
                    // Qualities are added in the order standard, high, original, skipping null or
                    // empty URLs. If none remain, the tap ends after the analytics event.
                    val qualityBeanList: MutableList<QualityBean> = ArrayList()
                    if (model.urlVideoBd != null && model.urlVideoBd.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model.urlVideoBd
                        qualityBean.title = "标清"
                        qualityBeanList.add(qualityBean)
                    }
                    if (model.urlVideoHd != null && model.urlVideoHd.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model.urlVideoHd
                        qualityBean.title = "高清"
                        qualityBeanList.add(qualityBean)
                    }
                    if (model.urlVideoSource != null && model.urlVideoSource.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model.urlVideoSource
                        qualityBean.title = "原画"
                        qualityBeanList.add(qualityBean)
                    }
                    if (qualityBeanList.isNotEmpty()) {
                        // The cast holds because the list was created as an ArrayList. relationId
                        // is the period id and examType is "1".
                        val intent = Intent(fragment.activity, RePlayRecordingActivity::class.java)
                            .putParcelableArrayListExtra("url", qualityBeanList as ArrayList)
                            .putExtra("relationId", model.id).putExtra("examType", "1")
                            .putExtra("title", model.name).putExtra("skuId", fragment.skuId)
                        fragment.startActivity(intent)
                    }
                }
            }
        }
        // There is no expiry check here; it passes the outer position, this row's index and
        // model.id to the fragment's getItemProgressList.
        holder.findViewById(R.id.noStartLl)
            .setOnClickListener { fragment.getItemProgressList(position, itemPosition, model.id) }
    }

}
