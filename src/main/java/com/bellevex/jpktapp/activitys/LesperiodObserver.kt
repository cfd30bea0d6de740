/*
 * Routes the reply of a lesson lookup made from MockExamListActivity to the matching playback
 * path. A reply with code 0 is split on data.type. Types "1", "5", "4" and "6" branch on
 * data.status to a live login, a replay login or a toast. Type "2" builds a list of video
 * qualities and opens RePlayRecordingActivity. Room and user ids come from query strings of the
 * returned URLs, and the constructor's targetId and mockExamId are passed unchanged to every
 * activity call; the activity's customeDialog is dismissed last on both success and failure.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException
import java.io.Serializable

/**
 * targetId and mockExamId are never read from the response; they are kept only to be passed on to
 * the activity.
 */
class LesperiodObserver(val activity: MockExamListActivity, private val targetId: String, private val mockExamId: String, context: Context) : BaseObserver<RespCourseLesperiodBean>(context) {
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        // A null reply or any code other than 0 skips all routing and goes straight to the dialog
        // dismissal at the end.
        if (t != null&&t.code==0){
            if (t.data!=null){
                if (t.data.type == "1" || t.data.type == "5"||t.data.type == "4" || t.data.type == "6"){

                    // Any status other than "20", "30" or "40", including null, shows the
                    // not-yet-started toast.
                    when (t.data?.status) {
                        "20" -> {
                            // Query parameters missing from this URL become empty strings rather
                            // than null, so the login calls always get non-null ids.
                            val uri = Uri.parse(t.data?.urlLiveStudent)
                            if (t.data.type == "1" || t.data.type == "5"){
                                val roomid = uri.getQueryParameter("roomid") ?: ""
                                val userId = uri.getQueryParameter("userid") ?: ""
                                val ccToken = App.instance.ccToken ?: ""
                                val teacherId = if (t.data.teacherId == null) "" else t.data.teacherId
                                // This local targetId is the lesson's own id and shadows the
                                // constructor field, which is why the field is passed separately
                                // as this.targetId.
                                val targetId = t.data.id
                                val isInteract = false
                                activity?.loginToCcLive(roomid, userId, ccToken, teacherId, targetId, isInteract,this.targetId,mockExamId)
                            }else if (t.data.type == "4"||t.data.type == "6"){
                                // For types "4" and "6", role "1" joins a room through
                                // loginToCcRoom with no token. Any other role goes through
                                // loginToCcLive with isInteract set to true, while types "1" and
                                // "5" pass false.
                                if (t.data.role == "1") {
                                    val roomid = uri.getQueryParameter("roomid") ?: ""
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val teacherId = if (t.data.teacherId == null) "" else t.data.teacherId
                                    val targetId = t.data.id
                                    val targetName = t.data.name
                                    activity?.loginToCcRoom(
                                        roomid,
                                        userId,
                                        teacherId,
                                        targetId,
                                        targetName,
                                        this.targetId,mockExamId
                                    )
                                } else {
                                    val roomid = uri.getQueryParameter("roomid") ?: ""
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val ccToken = App.instance.ccToken ?: ""
                                    val teacherId = if (t.data.teacherId == null) "" else t.data.teacherId
                                    val targetId = t.data.id
                                    val isInteract = true
                                    activity?.loginToCcLive(roomid, userId, ccToken, teacherId, targetId, isInteract,this.targetId,mockExamId)
                                }
                            }

                        }
                        "30" -> {
                            ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                        }
                        "40" -> {
                            // An empty playback URL is treated the same as a missing one and gets
                            // the same toast as status "30".
                            if (t.data?.urlLivePlayback != null && t.data.urlLivePlayback.isNotEmpty()) {
                                // With no logged-in user, loginType is set to 1 and the SMS login
                                // screen opens instead of the replay.
                                if (App.instance.userBean == null){
                                    App.instance.loginType = 1
                                    activity?.startActivity(Intent(activity, SmsLoginActivity::class.java))
                                }else{
                                    val uri = Uri.parse(t.data?.urlLivePlayback)
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val roomId = uri.getQueryParameter("roomid") ?: ""
                                    val liveId = uri.getQueryParameter("liveid") ?: ""
                                    val recordId = uri.getQueryParameter("recordid") ?: ""
                                    val ccToken = App.instance.ccToken ?: ""
                                    val teacherId = if (t.data.teacherId == null) "" else t.data.teacherId
                                    val targetId = t.data.id
                                    val targetName = t.data.name
                                    // itemType folds the four types into two groups: "1" or "5"
                                    // gives "1", and "4" or "6" gives "2".
                                    val itemType = if (t.data.type == "1"||t.data.type == "5") "1" else "2"

                                    activity?.loginToCcReplay(userId, roomId, liveId, recordId, ccToken, teacherId, targetId, targetName,itemType,this.targetId,mockExamId)
                                }
                            } else {
                                ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                            }
                        }
                        else -> {
                            ToastUtil.showShort(activity, "还未到达直播时间~")
                        }
                    }
                }else if (t.data.type == "2"){
                    // Qualities are added in a fixed order: standard, high, then source. If only
                    // the high and source URLs are present, the list is [高清, 原画] and the player
                    // gets exactly those two entries.
                    val qualityBeans: MutableList<QualityBean> = java.util.ArrayList<QualityBean>()
                    if (t.data.urlVideoBd != null && t.data.urlVideoBd.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoBd
                        qualityBean.title = "标清"
                        qualityBeans.add(qualityBean)
                    }
                    if (t.data.urlVideoHd != null && t.data.urlVideoHd.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoHd
                        qualityBean.title = "高清"
                        qualityBeans.add(qualityBean)
                    }
                    if (t.data.urlVideoSource != null && t.data.urlVideoSource.length > 0) {
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoSource
                        qualityBean.title = "原画"
                        qualityBeans.add(qualityBean)
                    }
                    // If every URL is null or empty, no record is submitted and nothing opens;
                    // only the dialog is dismissed.
                    if (qualityBeans.isNotEmpty()){
                        // Here targetId is the constructor field, since no local shadows it in
                        // this branch.
                        activity?.submitUserLespriodRecord(targetId,mockExamId)
                        //如果是视频
                        activity.startActivity(Intent(activity, RePlayRecordingActivity::class.java)
                            .putExtra("url", qualityBeans as Serializable)
                            .putExtra("relationId", t.data.id)
                            .putExtra("examType", "1")
                            .putExtra("title",t.data.name)
                            .putExtra("isMock",true)//是否是模考
                        )
                    }
                }


            }
        }
        // Reached after every branch of a successful callback, including a non-zero code, so the
        // loading dialog is closed in each case.
        activity.customeDialog?.dismiss()
    }

    /**
     * This override only closes the dialog and does not inspect the exception.
     */
    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
    }
}
