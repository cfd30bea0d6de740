/*
 * Binds each lesson of a special class into a list row, and turns a tap on the row's status badge
 * into live, replay or recorded playback. A row shows the title, a date range, a completion ring,
 * courseware and homework links, and the status badge. Row values come from the bound
 * RespSpecialClassBean.DataBean. The sku, rank, course and teacher ids come from the owning
 * activity's detailBean. A badge tap stores a new loading dialog in the activity's
 * customeDialog and then hands login to the CC SDK (DWLive or DWLiveReplay) with a
 * CcLiveLoginListener or CcReplayLoginListener. Those listeners later dismiss whatever
 * customeDialog holds, so the dialog must be set before the login call.
 */
package com.bellevex.jpktapp.activitys

import android.Manifest
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.loadingview.RoundProgressBar
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * The activity is held so click handlers can read its detail bean, start screens, and share its
 * customeDialog and permissionSubscription fields.
 */
class SpecialClassDetailAdapter(val activity:MySpecialClassDetailActivity, data: MutableCollection<RespSpecialClassBean.DataBean>, layoutId: Int,onItemClickListener: AdapterView.OnItemClickListener?) :
    BaseRecyclerAdapter<RespSpecialClassBean.DataBean>(data, layoutId, onItemClickListener) {

    /**
     * Runs on every bind. Because rows are recycled, the courseware and homework blocks get their
     * visibility set in both branches, so a row does not keep the previous lesson's state.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespSpecialClassBean.DataBean, position: Int) {

        // The holder is treated as non-null; a null name shows as empty text.
        holder!!.text(R.id.nameTv, model.name?:"")

        // Type "2" is the recorded lesson, which has no schedule, so its time field is cleared.
        if (model.type == "2") {

            holder.text(R.id.timeTv, "")
        } else {

            // Builds "begin-end". For example, beginDate "10:00" and endDate "11:00" give
            // "10:00-11:00". A null beginDate drops the dash and leaves only the end, and if both
            // are null the field is empty.
            holder.text(R.id.timeTv, "${model.beginDate?.let { "$it-" }?:""}${model.endDate?:""}")
        }
        holder.text(R.id.timeNowTv, model.insertDate?:"")

        val classHourBar = holder.findViewById(R.id.classHourBar) as RoundProgressBar
        // percentage is a fraction parsed as a double and scaled to a whole percent with half-up
        // rounding: "0.456" gives 45.6, which becomes 46. A null or non-positive value shows 0.
        val progress = if (model.percentage != null && model.percentage.toDouble() > 0) {
            BigDecimal(model.percentage!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt()
        } else
            0
        classHourBar.setProgress(progress)


        // The courseware block is shown only when isExistDoc is exactly "1".
        if (model.isExistDoc != null && model.isExistDoc == "1") {
            holder.findViewById(R.id.coursewareLl).visibility = View.VISIBLE
        } else
            holder.findViewById(R.id.coursewareLl).visibility = View.GONE



        // Types 1, 4, 5 and 6 are live-style lessons whose badge depends on status. The click
        // handler below tests the same set, so the two lists must stay in step. A recycled row
        // drops the background of the replay badge it may have shown.
        holder.findViewById(R.id.statusTv)?.setBackgroundResource(0)
        if (
            model.type == "1" ||
            model.type == "5" ||
            model.type == "4" ||
            model.type == "6"
        ) {

            // Status 20 is labelled 直播中. Statuses 30 and 40 are both labelled 回放 but get different
            // background drawables. Any other status is labelled 未开始.
            if (model.status == "20") {

                holder.text(R.id.statusTv, "直播中")
            } else if (model.status == "30") {

                holder.text(R.id.statusTv, "回放")
                holder.findViewById(R.id.statusTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_3dp)
            } else if (model.status == "40") {

                holder.text(R.id.statusTv, "回放")
                holder.findViewById(R.id.statusTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
            } else {

                holder.text(R.id.statusTv, "未开始")
            }
        } else if (model.type == "2") {

            holder.text(R.id.statusTv, "录播")
        }


        // The homework blocks appear for any workStatus except null or "0". Codes 1 to 4 map to
        // their own labels, and unknown codes fall back to the label for 1.
        if (model.workStatus != null && model.workStatus !="0") {
            holder.findViewById(R.id.taskLl).visibility = View.VISIBLE
            holder.findViewById(R.id.homeWorkLl).visibility = View.VISIBLE


            when(model.workStatus){
                "1" -> (holder.findViewById(R.id.homeWork) as TextView).text = "课后作业"
                "2" -> (holder.findViewById(R.id.homeWork) as TextView).text = "待批阅"
                "3" -> (holder.findViewById(R.id.homeWork) as TextView).text = "批阅中"
                "4" -> (holder.findViewById(R.id.homeWork) as TextView).text = "已批阅"
                else -> (holder.findViewById(R.id.homeWork) as TextView).text = "课后作业"
            }

            // workProgress is scaled like percentage, so "0.5" gives 50. A null or empty value
            // shows 0.
            if (model.workProgress != null && model.workProgress.isNotEmpty()) {
                val taskBar = holder.findViewById(R.id.taskBar) as RoundProgressBar
                taskBar.setProgress(BigDecimal(model.workProgress.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt())
            } else {
                val taskBar = holder.findViewById(R.id.taskBar) as RoundProgressBar
                taskBar.setProgress(0)
            }
        } else {
            // With no homework, both the label block and the progress block are hidden.
            holder.findViewById(R.id.homeWorkLl).visibility = View.GONE
            holder.findViewById(R.id.taskLl).visibility = View.GONE
        }



        //课后作业点击事件
        holder.findViewById(R.id.homeWorkLl).setOnClickListener {
                // Opens the homework page in WebActivity by appending a hash route and a query
                // string to Api.mobileBaseUrl. Lesson-level ids come from the row, and sku, rank
                // and course ids come from the activity's bean. Values are joined with string
                // concatenation, so a null id appears as the text "null".
                WebActivity.start(
                    activity, Api.mobileBaseUrl + "#/homeworkDetailV2" +
                            "?lesperiod_id=" + model.lesperiodId +
                            "&sku_id=" + activity.detailBean.skuId +
                            "&rank_id=" + activity.detailBean.rankId +
                            "&teacher_id=" + model.teacherId +
                            "&relation_id=" + model.relationId +
                            "&course_id=" + activity.detailBean.courseId
                    , "批阅", true)
            }


        //课件点击事件
        holder.findViewById(R.id.coursewareLl).setOnClickListener {
                // Uses the same query layout as the homework link, under the courseware route.
                WebActivity.start(
                    activity, Api.mobileBaseUrl + "#/coursewareV2"+
                            "?lesperiod_id=" + model.lesperiodId +
                            "&sku_id=" + activity.detailBean.skuId +
                            "&rank_id=" + activity.detailBean.rankId +
                            "&teacher_id=" + model.teacherId +
                            "&relation_id=" + model.relationId +
                            "&course_id=" + activity.detailBean.courseId
                    , "课件", true)
            }



        // The badge click branches on the same type codes used for the badge label above.
        holder.findViewById(R.id.statusTv).setOnClickListener {


            if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {

                //直播点击事件

                var isReal = false
                // isReal becomes true when any teacher relation's staffIdMd equals the stored user
                // id. Null relations and null staffIdMd values are skipped, and an empty stored id
                // never matches.
                for (teacherRelation in model.tbTeacherRelationList) {
                    if (teacherRelation!=null&&teacherRelation.staffIdMd != null && DataStore.instance.getStorageString(
                            DataStore.USERID
                        ) != ""
                    ) {
                        if (teacherRelation.staffIdMd == DataStore.instance.getStorageString(
                                DataStore.USERID
                            )
                        ) {
                            isReal = true
                            break
                        }
                    }
                }
                //研学项目判断
                if (activity.detailBean.skuName == "研学课" && model.teacherId != null && activity.detailBean.teacherId != null) {
                    // This branch applies only when the sku is 研学课 and both teacher ids are
                    // present. A matched user joins the CC live room directly; any other user goes
                    // to EyeExerciseActivity below.
                    if (isReal) {

                        activity.customeDialog = null
                        // The old dialog reference is replaced with a new, cancelable one. The
                        // login listener later dismisses whatever customeDialog holds at that
                        // time.
                        activity.customeDialog = CustomWaitDialog.create(activity, "直播加载中", false)
                        activity.customeDialog?.setCancelable(true)
                        activity.customeDialog?.show()


                        // Dismisses this tap's loading dialog after 20 000 ms whatever the login
                        // outcome. The dismiss is posted to the UI thread because RxJava's timer
                        // emits on a background scheduler.
                        val liveDialog = activity.customeDialog
                        Observable.timer(20 * 1000, TimeUnit.MILLISECONDS).subscribe {
                            activity.runOnUiThread {
                                liveDialog?.dismiss()
                            }
                        }


                        // A null or empty ccroomnum means there is no room to join, and this is
                        // reported as the live having ended.
                        if (model.ccroomnum != null && model.ccroomnum != "") {

                            val dwLive = DWLive.getInstance()
                            // The listener carries the ids that LiveActivity receives as extras
                            // after a successful login. The stored user id is lowercased here and
                            // again in the login params.
                            val listener = CcLiveLoginListener(
                                activity,
                                model.teacherId,
                                model.lesperiodId,
                                model.ccroomnum,
                                DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                                activity.detailBean.skuId
                            )


                            // Starts the CC live login. The result arrives later through the
                            // listener's onLogin or onException.
                            dwLive.setDWLiveLoginParams(
                                listener,
                                ccUrl,
                                ccRoomId,
                                model.ccroomnum,
                                DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                                "sdfa",
                                null
                            )

                        } else
                            activity.toast("直播已结束")

                    } else {
                        // teacherId is already non-null from the outer test. Here it must also be
                        // non-empty, and ccroom must be non-null and non-empty, before
                        // EyeExerciseActivity opens.
                        if (model.teacherId != "" && model.ccroom != null && model.ccroom != "") {

                            EyeExerciseActivity.start(
                                activity,
                                model.lesperiodId,
                                model.teacherId,
                                activity.detailBean.skuName,
                                model.ccroom,
                                model.relationId
                            )
                        } else {

                            activity.toast("直播已结束")

                        }
                    }
                } else {

                    // Outside that sku, a connection that is not Wi-Fi first asks for confirmation
                    // through CommenDialog. The login runs only after the user confirms.
                    if (!CommonUtil.isWifiConnected(activity, null)) {

                        val dlg = CommenDialog(activity, "正在使用移动网络，确定播放吗？", "取消", "确定")
                        dlg.setListener {
                            // After confirmation, the code still requires a ccroomnum that is
                            // neither null nor empty and a stored user id. The confirmation dialog
                            // is dismissed in either case.
                            if (!model.ccroomnum.isNullOrEmpty()&&DataStore.instance.getStorageString(DataStore.USERID)!=""){


                                activity.customeDialog = null
                                activity.customeDialog = CustomWaitDialog.create(activity, "直播加载中", true)
                                activity.customeDialog?.setCancelable(true)
                                activity.customeDialog?.show()

                                val liveDialog = activity.customeDialog
                                Observable.timer(20 * 1000, TimeUnit.MILLISECONDS).subscribe {
                                    activity.runOnUiThread {
                                        liveDialog?.dismiss()
                                    }
                                }


                                val dwLive = DWLive.getInstance()

                                val listener = CcLiveLoginListener(
                                    activity,
                                    "YOUR_CC_USER_ID",
                                    model.lesperiodId,
                                    model.ccroomnum,
                                    DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                                    activity.detailBean.skuId
                                )


                                dwLive.setDWLiveLoginParams(
                                    listener,
                                    ccUrl,
                                    "YOUR_CC_USER_ID",
                                    model.ccroomnum,
                                    DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                                    "sdfa",
                                    null
                                )

                            }else
                                activity.toast("直播已结束")

                            dlg.dismiss()
                        }
                        dlg.show()
                    } else if ((model.ccroomnum == "" || model.ccroomnum == null)||DataStore.instance.getStorageString(DataStore.USERID)==""){
                        // On Wi-Fi, a missing room number or no stored user id stops here.
                        activity.toast("直播已结束")
                    } else {

                        // On the Wi-Fi path no 20-second timer is set, so the dialog stays until a
                        // listener dismisses it or the user cancels it.
                        activity.customeDialog = null
                        activity.customeDialog = CustomWaitDialog.create(activity, "直播加载中", true)
                        activity.customeDialog?.setCancelable(true)
                        activity.customeDialog?.show()

                        val dwLive = DWLive.getInstance()

                        val listener = CcLiveLoginListener(
                            activity,
                            "YOUR_CC_USER_ID",
                            model.lesperiodId,
                            model.ccroomnum,
                            DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                            activity.detailBean.skuId
                        )


                        dwLive.setDWLiveLoginParams(
                            listener,
                            ccUrl,
                            "YOUR_CC_USER_ID",
                            model.ccroomnum,
                            DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(),
                            "sdfa",
                            null
                        )
                    }

                }

            } else if (model.type == "2") {

                //普通录播点击事件
                val permissions = arrayListOf<String>(
                    Manifest.permission.READ_PHONE_STATE
                )
                // permissionSubscription keeps the permission subscription on the activity. A new
                // request is made only when none exists yet or the previous one is already
                // unsubscribed.
                if (activity.permissionSubscription==null){
                    activity.permissionSubscription = RxPermissions(activity).request(*permissions.toTypedArray())
                            .subscribe { }
                }else {
                    if (activity.permissionSubscription?.isUnsubscribed!!)
                        activity.permissionSubscription = RxPermissions(activity).request(*permissions.toTypedArray())
                                .subscribe { }
                }
                // The replay login starts at once and does not wait for the permission result.
                activity.customeDialog = null
                activity.customeDialog = CustomWaitDialog.create(activity, "回放加载中", true)
                activity.customeDialog?.setCancelable(true)
                activity.customeDialog?.show()
                // lesperiodId is passed as the listener's title, and RePlayActivity receives it
                // under the "title" extra.
                val listener = CcReplayLoginListener(
                    activity,
                    model.teacherId,
                    model.lesperiodId,
                    model.relationId,
                    activity.detailBean.skuId
                )
                // The replay is chosen by model.ccId, and the outcome comes back through the
                // listener's callbacks.
                DWLiveReplay.getInstance().setDWLiveReplayParams(listener, ccUrl, ccRoomId, model.ccId, DataStore.instance.getStorageString(DataStore.USERID).toLowerCase(), "sdfa")
            }

        }
    }
}
