/*
 * Binds each lesson-period row of one chapter of a class, and routes taps on the row to exams,
 * courseware, live rooms, replays or recorded video. The fragment passed in holds the state that
 * every handler reads: the expiry flag that blocks most actions, the skuId logged with each
 * analytics event, and the activity whose live-login methods are called. onBindViewHolder first
 * sets text, icons and visibility from the model, then attaches click listeners that capture that
 * same model. The chapter index given to the constructor is only handed back to the fragment,
 * together with the row index, when a row asks for its class-hour progress.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bellevex.jpktapp.App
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
 * 班级详情中某一章节下的课时列表适配器
 */
class ClassDetailWrittenItemAdapter(private val fragment: ClassDetailWrittenFragment,
                                    private val position: Int,
                                    private val record: ClassCourseBean.DataBean.RecordsBean,
                                    list: Collection<ListLesperiodBean?>?, layoutId: Int, onItemClickListener: AdapterView.OnItemClickListener?)  : BaseRecyclerAdapter<ListLesperiodBean>(list, layoutId, onItemClickListener) {

    /**
     * Runs for every row as it is bound, so each listener set here replaces the one left by a
     * previous model on a recycled holder. The model is dereferenced with !! right away, so a null
     * entry in the list throws before anything is drawn.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: ListLesperiodBean?, itemPosition: Int) {
        holder?.text(R.id.typeName, if (model!!.name == null) "" else model.name)
        // Type "2" marks a recorded video, which has no schedule. Other types show "begin-end"; a
        // missing begin date drops the dash too, so only the end date shows.
        if (model!!.type == "2") {
            holder?.text(R.id.time, "")
        } else {
            holder?.text(R.id.time, (if (model?.beginDate == null) "" else model?.beginDate + "-") + if (model?.endDate == null) "" else model?.endDate)
        }
        // A showTag of 0 shows only the getClassHourLl prompt, with every progress section hidden.
        // Any other value shows the class-hour ring, and the homework and task sections are
        // decided again further down.
        if (model?.showTag == 0) {
            holder?.findViewById(R.id.taskLl)!!.visibility = View.GONE
            holder?.findViewById(R.id.classHourLl)!!.visibility = View.GONE
            holder?.findViewById(R.id.homeWorkLl)!!.visibility = View.GONE
            holder?.findViewById(R.id.getClassHourLl)!!.visibility = View.VISIBLE

        } else {
            holder?.findViewById(R.id.classHourLl)!!.visibility = View.VISIBLE
            holder?.findViewById(R.id.getClassHourLl)!!.visibility = View.GONE
        }
        holder?.text(R.id.timeTv, if (model?.insertDate == null) "" else model.insertDate)
        (holder?.findViewById(R.id.classHourBar) as RoundProgressBar).progress = if (model?.percentage != null) if (model?.percentage!!.toDouble() > 0) BigDecimal(model?.percentage!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt() else 0 else 0
        // The courseware entry is shown only when isExistDoc is exactly "1".
        if (model?.isExistDoc != null && model?.isExistDoc == "1") {
            holder?.findViewById(R.id.coursewareLl)!!.visibility = View.VISIBLE
        } else {
            holder?.findViewById(R.id.coursewareLl)!!.visibility = View.GONE
        }
        // Live types 1, 5, 4 and 6 share one icon scheme keyed by status: "20" is live now, "30"
        // is ended with no replay yet, "40" has a replay, and anything else has not started.
        if (model?.type == "1" || model?.type == "5" || model?.type == "4" || model?.type == "6") {
            if (model?.status == "20") {
                (holder?.findViewById(R.id.state) as ImageView).setImageResource(R.drawable.icon_class_state_living)
            } else if (model?.status == "30") {
                (holder?.findViewById(R.id.state) as ImageView).setImageResource(R.drawable.icon_class_state_unreplay)
            } else if (model?.status == "40") {
                (holder?.findViewById(R.id.state) as ImageView).setImageResource(R.drawable.icon_class_state_replay)
            } else {
                (holder?.findViewById(R.id.state) as ImageView).setImageResource(R.drawable.icon_class_state_unlive)
            }
        } else if (model?.type == "2") {
            (holder?.findViewById(R.id.state) as ImageView).setImageResource(R.drawable.icon_class_state_video)
        }
        // Homework and task appear only when showTag is exactly 1 and workStatus is neither null
        // nor "0", so this overrides the visibility set above for showTag values other than 0. An
        // unknown non-zero status still shows the generic "课后作业" label.
        if (model?.workStatus == null || model?.workStatus == "0" || model?.showTag != 1) {
            holder?.findViewById(R.id.homeWorkLl)!!.visibility = View.GONE
            holder?.findViewById(R.id.taskLl)!!.visibility = View.GONE

        } else {
            holder?.findViewById(R.id.taskLl)!!.visibility = View.VISIBLE
            holder?.findViewById(R.id.homeWorkLl)!!.visibility = View.VISIBLE
            when (model?.workStatus) {
                "1" -> (holder?.findViewById(R.id.homeWork) as TextView).text = "课后作业"
                "2" -> (holder?.findViewById(R.id.homeWork) as TextView).text = "待批阅"
                "3" -> (holder?.findViewById(R.id.homeWork) as TextView).text = "批阅中"
                "4" -> (holder?.findViewById(R.id.homeWork) as TextView).text = "已批阅"
                else -> (holder?.findViewById(R.id.homeWork) as TextView).text = "课后作业"
            }
            // An empty or null workProgress shows 0. Otherwise it is scaled like percentage, but
            // without the positive check: "0.25" becomes 25.
            if (model?.workProgress == null || model?.workProgress!!.length <= 0) {
                (holder?.findViewById(R.id.taskBar) as RoundProgressBar).progress = 0
            } else {
                (holder?.findViewById(R.id.taskBar) as RoundProgressBar).progress = BigDecimal(model?.workProgress!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt()
            }
        }
        // Each handler first checks fragment.expiryDate. For an expired class it only shows a
        // toast, so nothing is logged or opened.
        holder?.findViewById(R.id.homeWorkLl)!!.setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else {
                // ButtonUtils.isFastDoubleClick filters out repeated taps, so a double tap does
                // not open the exam screen twice.
                if (!ButtonUtils.isFastDoubleClick()) {
                    // Status "1" starts the paper. relationId and id both carry examPaperId, and
                    // type "0" is sent with relationType "2" and catg "27". model.id and
                    // model.name must be non-null to build the analytics map.
                    if (model?.workStatus == "1") {
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model?.id!!
                        map["name"] = model?.name!!
                        MobclickAgent.onEvent(fragment.activity, "event144", map)
                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        intent.putExtra("relationId", model?.examPaperId)
                        intent.putExtra("id", model?.examPaperId)
                        // The subject id comes from the "exam_subject_id" preference in the
                        // "jswApp" file, and an empty stored value is replaced by "0".
                        intent.putExtra("subjectId", if (SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString().length > 0) SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString() else "0")
                        intent.putExtra("type", "0")
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("title", "课后作业")
                        intent.putExtra("catgName", "课后作业")
                        fragment.startActivity(intent)
                    } else if (model?.workStatus == "2") {//老师未批改
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model?.id!!
                        map["name"] = model?.name!!
                        MobclickAgent.onEvent(fragment.activity, "event145", map)

                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        intent.putExtra("subjectId", if (SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString().length > 0) SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString() else "0")
                        intent.putExtra("reportId", model?.userExamPaperId)
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("id", model?.examPaperId)
                        intent.putExtra("tips", "1")
                        intent.putExtra("title", "课后作业")
                        fragment.startActivity(intent)
                    } else if (model?.workStatus == "3") {//老师批注中
                        // Status "3" opens nothing and only shows a toast.
                        ToastUtil.showShort(fragment.activity, "老师批注中")
                    } else if (model?.workStatus == "4") {//老师已批注
                        val map = HashMap<String, String>()
                        map["skuid"] = fragment.skuId
                        map["itemId"] = model?.id!!
                        map["name"] = model?.name!!
                        MobclickAgent.onEvent(fragment.activity, "event146", map)
                        val intent = Intent(fragment.activity, TakingExamActivity::class.java)
                        intent.putExtra("subjectId", if (SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString().length > 0) SPUtils.getStringPreference(fragment.context!!, "jswApp", "exam_subject_id", "").toString() else "0")
                        intent.putExtra("reportId", model?.userExamPaperId)
                        intent.putExtra("relationType", "2")
                        intent.putExtra("catg", "27")
                        intent.putExtra("id", model?.examPaperId)
                        intent.putExtra("tips", "1")
                        intent.putExtra("title", "课后作业")
                        fragment.startActivity(intent)
                    }
                }
            }
        }
        // The courseware event is sent before the fast-double-click check. Every tap is counted,
        // but a quick repeat opens the document list only once.
        holder?.findViewById(R.id.coursewareLl)!!.setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else {
                val map = HashMap<String, String>()
                map["skuid"] = fragment.skuId
                map["itemId"] = model?.id!!
                map["name"] = model?.name!!
                MobclickAgent.onEvent(fragment.activity, "event143", map)
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The fragment loads and shows the documents that belong to this lesson id.
                    fragment.listLesperiodDocByLesperiodId(model?.id!!)
                }
            }
        }
        // The main row tap picks its destination from type first and, for live types, from status.
        holder?.findViewById(R.id.itemLl)!!.setOnClickListener {
            if (fragment.expiryDate) {
                ToastUtil.showShort(fragment.activity, "班级已过期，有问题请联系小师兄哟~")
            } else {
                if (model?.type == "1" || model?.type == "5" || model?.type == "4" || model?.type == "6") {
                    //直播类型
                    when (model?.status) {
                        "20" -> {
                            val map = HashMap<String, String>()
                            map["skuid"] = fragment.skuId
                            map["itemId"] = model?.id!!
                            map["name"] = model?.name!!
                            MobclickAgent.onEvent(fragment.activity, "event148", map)
                            // roomid and userid are read from the query string of urlLiveStudent.
                            // A missing parameter becomes an empty string, and so does a null CC
                            // token.
                            val uri = Uri.parse(model?.urlLiveStudent)
                            // Types 1 and 5 join through loginToCcLive with the last flag false.
                            // Types 4 and 6 pass true, except that role "1" (the teacher) enters
                            // through loginToCcRoom, which takes the lesson name instead of a
                            // token or skuId.
                            if (model?.type == "1" || model?.type == "5") {
                                (fragment.activity as MyClassDetailActivity).loginToCcLive(uri.getQueryParameter("roomid")
                                        ?: "", uri.getQueryParameter("userid")
                                        ?: "", if (App.getInstance().getCcToken() != null) App.getInstance().getCcToken() else "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                        fragment.skuId, false)
                            } else if (model?.type == "4" || model?.type == "6") {
                                if (model?.role == "1") {//老师进入方法
                                    (fragment.activity as MyClassDetailActivity).loginToCcRoom(uri.getQueryParameter("roomid")
                                            ?: "", uri.getQueryParameter("userid")
                                            ?: "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                            model?.name)
                                } else {
                                    (fragment.activity as MyClassDetailActivity).loginToCcLive(uri.getQueryParameter("roomid")
                                            ?: "", uri.getQueryParameter("userid")
                                            ?: "", if (App.getInstance().getCcToken() != null) App.getInstance().getCcToken() else "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                            fragment.skuId, true)
                                }
                            }
                        }
                        "40" -> {
                            val map = HashMap<String, String>()
                            map["skuid"] = fragment.skuId
                            map["itemId"] = model?.id!!
                            map["name"] = model?.name!!
                            MobclickAgent.onEvent(fragment.activity, "event141", map)
                            // A replay needs a non-empty urlLivePlayback. Its userid, roomid,
                            // liveid and recordid parameters, each empty when absent, go to
                            // loginToCcReplay, whose last argument is "1" for types 1 and 5 and
                            // "2" for types 4 and 6. Without the URL, the same "replay generating"
                            // toast as status "30" is shown.
                            if (model?.urlLivePlayback != null && model?.urlLivePlayback!!.length > 0) {
                                val uri = Uri.parse(model?.urlLivePlayback)
                                (fragment.activity as MyClassDetailActivity).loginToCcReplay(if (uri.getQueryParameter("userid") != null) uri.getQueryParameter("userid")!! else "",
                                        if (uri.getQueryParameter("roomid") != null) uri.getQueryParameter("roomid")!! else "",
                                        if (uri.getQueryParameter("liveid") != null) uri.getQueryParameter("liveid")!! else "",
                                        if (uri.getQueryParameter("recordid") != null) uri.getQueryParameter("recordid")!! else "",
                                        if (App.getInstance().getCcToken() != null) App.getInstance().getCcToken() else "",
                                        if (model?.teacherId != null) model?.teacherId!! else "",
                                        model?.id,
                                        fragment.skuId, model!!.name, if (model?.type == "1" || model?.type == "5") {
                                    "1"
                                } else {
                                    "2"
                                })
                            } else {
                                ToastUtil.showShort(fragment.activity, "回放生成中,请稍后重试")
                            }
                        }
                        "30" -> ToastUtil.showShort(fragment.activity, "回放生成中,请稍后重试")
                        else -> {
                            //直播未开始的时候
                            val map = HashMap<String, String>()
                            map["skuid"] = fragment.skuId
                            map["itemId"] = model?.id!!
                            map["name"] = model?.name!!
                            MobclickAgent.onEvent(fragment.activity, "event142", map)
                            // The current time comes from App.getInstance().getTime() rather than
                            // the device clock. Formatting it and parsing it back drops the
                            // milliseconds. A beginDate that is missing or not in this same pattern
                            // counts as not started.
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val curTime = format.parse(format.format(Date(App.getInstance().getTime())))
                            val dstTime = model?.beginDate?.let { format.parse(it, ParsePosition(0)) }
                            // Entry opens 600000 ms (10 minutes) before beginDate. With a 10:00:00
                            // start, 09:52:00 plus ten minutes is 10:02:00, which is at or after
                            // the start, so the user joins. At 09:49:00 the sum is 09:59:00, so
                            // the "not started" toast appears instead. The join follows the same
                            // type and role rules as status "20".
                            if (dstTime != null && curTime.time + 600000 >= dstTime.time) {//开课前10分钟起可进入
                                val uri = Uri.parse(model?.urlLiveStudent)
                                if (model?.type == "1" || model?.type == "5") {
                                    (fragment.activity as MyClassDetailActivity).loginToCcLive(uri.getQueryParameter("roomid")
                                            ?: "", uri.getQueryParameter("userid")
                                            ?: "", if (App.getInstance().getCcToken() != null) App.getInstance().getCcToken() else "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                            fragment.skuId, false)
                                } else if (model?.type == "4" || model?.type == "6") {
                                    if (model?.role == "1") {//老师进入方法
                                        (fragment.activity as MyClassDetailActivity).loginToCcRoom(uri.getQueryParameter("roomid")
                                                ?: "", uri.getQueryParameter("userid")
                                                ?: "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                                model?.name)
                                    } else {
                                        (fragment.activity as MyClassDetailActivity).loginToCcLive(uri.getQueryParameter("roomid")
                                                ?: "", uri.getQueryParameter("userid")
                                                ?: "", if (App.getInstance().getCcToken() != null) App.getInstance().getCcToken() else "", if (model?.teacherId != null) model?.teacherId!! else "", model?.id,
                                                fragment.skuId, true)
                                    }
                                }
                            } else {
                                ToastUtil.showShort(fragment.activity, "老师还未开课，请等待")
                            }
                        }
                    }
                } else if (model?.type == "2") {
                    // Recorded videos log event149 and then collect whichever quality streams this
                    // lesson has.
                    val map = HashMap<String, String>()
                    map["skuid"] = fragment.skuId
                    map["itemId"] = model?.id!!
                    map["name"] = model?.name!!
                    MobclickAgent.onEvent(fragment.activity, "event149", map)
                    // Quality options are added in the order standard, high, then original, and
                    // null or empty URLs are skipped. The player receives them as a parcelable
                    // list under "url", along with the lesson id as relationId.
                    val qualityBeanList = ArrayList<QualityBean>()
                    if (model?.urlVideoBd != null && model.urlVideoBd.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model?.urlVideoBd
                        qualityBean.title = "标清"
                        qualityBeanList.add(qualityBean)
                    }
                    if (model?.urlVideoHd != null && model.urlVideoHd.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model?.urlVideoHd
                        qualityBean.title = "高清"
                        qualityBeanList.add(qualityBean)
                    }
                    if (model?.urlVideoSource != null && model.urlVideoSource.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = model?.urlVideoSource
                        qualityBean.title = "原画"
                        qualityBeanList.add(qualityBean)
                    }
                    // If none of the three URLs is set, the tap opens nothing and shows no
                    // message.
                    if (!qualityBeanList.isEmpty()) {
                        fragment.startActivity(Intent(fragment.activity, RePlayRecordingActivity::class.java)
                                .putParcelableArrayListExtra("url", qualityBeanList)
                                .putExtra("relationId", model?.id)
                                .putExtra("title", model?.name)
                                .putExtra("examType", "1")
                                .putExtra("skuId", fragment.skuId))
                    }
                }
            }
        }
        // This tap skips the expiry check. It asks the fragment to load progress for this row,
        // identified by the chapter index, the row index and the lesson id. model is known to be
        // non-null here because of the !! at the top of the method.
        holder?.findViewById(R.id.getClassHourLl)!!.setOnClickListener{ fragment.getItemProgressList(position, itemPosition, model.id)}
    }
}
