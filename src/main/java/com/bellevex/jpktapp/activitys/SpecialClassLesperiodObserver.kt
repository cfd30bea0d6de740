/*
 * Handles the server reply for one lesson period and sends the user to the matching screen. A code
 * of 0 with type "1" or "5" leads to live or live-replay entry through the owning
 * MySpecialClassDetailActivity. Type "2" opens the recorded-video player. The observer holds only
 * the activity and skuId, and passes skuId to every destination. Live and replay entry go through
 * the activity's loginToCcLive and loginToCcReplay, which receive query parameters taken from the
 * lesson's URLs plus the app-wide ccToken.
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

import java.text.SimpleDateFormat
import java.util.Date

class SpecialClassLesperiodObserver(
    private val activity: MySpecialClassDetailActivity,
    private val skuId: String,
    context: Context?,
) : BaseObserver<RespCourseLesperiodBean>(context) {
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        t?.run {
            if (code == 0) {
                data?.run {
                    if (type == "1" || type == "5") {
                        //直播及直播回放
                        if (data?.status == "30") {
                            // Status "30" only shows a retry-later toast; nothing is opened.
                            ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                        } else if (data?.status == "40") {
                            // Status "40" with a non-empty playback URL is the only path into the
                            // replay player; a null or empty URL falls through to the "replay
                            // being generated" toast below.
                            if (data?.urlLivePlayback != null && data?.urlLivePlayback!!.isNotEmpty()) {
                                //判断是否登录不登录去登录
                                if (App.instance.userBean == null) {
                                    // With no logged-in user, the login screen opens with
                                    // loginType set to 1 and the method returns without starting
                                    // the replay, so the user has to tap again after logging in.
                                    App.instance.loginType = 1
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            SmsLoginActivity::class.java
                                        )
                                    )
                                    return
                                }
                                val uri: Uri = Uri.parse(data?.urlLivePlayback)
                                // Each replay parameter comes from the playback URL's query
                                // string, and a missing key becomes an empty string instead of
                                // null; for example, a URL without recordid passes "".
                                val userid = uri.getQueryParameter("userid") ?: ""
                                val roomid = uri.getQueryParameter("roomid") ?: ""
                                val liveid = uri.getQueryParameter("liveid") ?: ""
                                val recordid = uri.getQueryParameter("recordid") ?: ""
                                // A missing token or teacherId is also sent as an empty string,
                                // while the lesson id and name are required to be non-null.
                                val ccToken = App.instance.ccToken ?: ""
                                val teacherId: String =
                                    if (data?.teacherId != null) data?.teacherId!! else ""
                                activity.loginToCcReplay(
                                    userid,
                                    roomid,
                                    liveid,
                                    recordid,
                                    ccToken,
                                    teacherId, data?.id!!, skuId, data?.name!!
                                )
                            } else {
                                ToastUtil.showShort(activity, "回放生成中")
                            }
                        } else {
                            // The current app time is formatted and parsed again at whole-second
                            // precision, which drops any milliseconds before it is compared with
                            // beginDate.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val nowtime: Date = App.instance.time.run {
                                sdf.parse(sdf.format(Date(this)))
                            }
                            val beginDate: Date = sdf.parse(data?.beginDate)
                            // 开课前十分钟即可进入直播
                            val millisTime: Date = Date(nowtime.time + 10 * 60 * 1000)
                            if (millisTime.time >= beginDate.time) {
                                val uri: Uri = Uri.parse(data?.urlLiveStudent)
                                // Only roomid and userid are read from the student live URL; any
                                // other query parameters are ignored.
                                val roomid = uri.getQueryParameter("roomid") ?: ""
                                val userid = uri.getQueryParameter("userid") ?: ""
                                val ccToken = App.instance.ccToken ?: ""
                                val teacherId: String =
                                    if (data?.teacherId != null) data?.teacherId!! else ""
                                activity.loginToCcLive(
                                    roomid, userid, ccToken, teacherId,
                                    data?.id!!, skuId
                                )
                            } else {
                                ToastUtil.showShort(activity, "老师还未开课，请等待")
                            }
                        }
                    } else if (data?.type == "2") {
                        // Builds up to three quality options in a fixed order (standard, high,
                        // original), skipping null or empty URLs, and the player receives them in
                        // that order.
                        val urls = ArrayList<QualityBean>()
                        if (data?.urlVideoBd != null && data?.urlVideoBd!!.isNotEmpty()) {
                            val qualityBean = QualityBean()
                            qualityBean.url = data?.urlVideoBd
                            qualityBean.title = "标清"
                            urls.add(qualityBean)
                        }
                        if (data?.urlVideoHd != null && data?.urlVideoHd!!.isNotEmpty()) {
                            val qualityBean = QualityBean()
                            qualityBean.url = data?.urlVideoHd
                            qualityBean.title = "高清"
                            urls.add(qualityBean)
                        }
                        if (data?.urlVideoSource != null && data?.urlVideoSource!!.isNotEmpty()) {
                            val qualityBean = QualityBean()
                            qualityBean.url = data?.urlVideoSource
                            qualityBean.title = "原画"
                            urls.add(qualityBean)
                        }
                        // If no URL is playable, nothing opens and no message is shown.
                        if (urls.isEmpty()) {
                            return
                        }
                        //视频回放
                        activity.startActivity(
                            Intent(activity, RePlayRecordingActivity::class.java)
                                .putExtra("url", urls)
                                .putExtra("relationId", data?.id)
                                .putExtra("title", data?.name)
                                .putExtra("skuId", skuId)
                        )
                    }
                }
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }

}
