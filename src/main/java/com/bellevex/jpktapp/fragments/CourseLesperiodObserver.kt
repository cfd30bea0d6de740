/*
 * Turns the server's reply for one course lesson into the right screen: a live class, an
 * interactive room, a replay or a recorded video. onSuccess acts only when code is 0 and data is
 * present. It branches first on the lesson type and then, for the live types "1", "4", "5" and
 * "6", on the status. Room, user, live and record ids come from query parameters of the URLs in
 * the reply. The token comes from App.instance.ccToken, and the login calls go through the
 * CourseFragment passed in, together with skuId.
 */
package com.bellevex.jpktapp.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.activitys.RePlayRecordingActivity
import com.bellevex.jpktapp.activitys.SmsLoginActivity
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 *@包名：com.bellevex.jpktapp.fragments
 *@类名：CourseLesperiodObserver
 *@描述：    章节课程信息观察者
 */
class CourseLesperiodObserver(private val courseFragment: CourseFragment,private val skuId: String, context: Context) : BaseObserver<RespCourseLesperiodBean>(context) {
    /**
     * Nothing happens for a null reply, a non-zero code, missing data, or a type outside "1", "2",
     * "4", "5" and "6".
     */
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        if (t?.code==0&&t.data!=null){
            when(t.data.type){
                "1","5","4","6"->{
                    // Status "20" opens the room at once, "30" and "40" concern the replay, and
                    // any other status opens the room only once the start is at most ten minutes
                    // away.
                    when(t.data?.status){
                        "20"->{
                            // One parsed URL gives both the room id and the user id; a missing
                            // parameter becomes an empty string, so the login call still runs.
                            val uri = Uri.parse(t.data.urlLiveStudent)
                            when (t.data.type) {
                                "1", "5" -> {
                                    val roomId = uri.getQueryParameter("roomid") ?: ""
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val ccToken = App.instance.ccToken?:""
                                    // Types "1" and "5" pass true and false as the last two flags,
                                    // while the non-"1" role branch for "4" and "6" passes true
                                    // and true.
                                    courseFragment.loginToCcLive(roomId,userId,ccToken,t.data.teacherId ?: "",t.data.id,skuId,true,false)
                                }
                                "4", "6" -> {
                                    // For types "4" and "6", role "1" joins through loginToCcRoom
                                    // with no token, passing the lesson name instead; any other
                                    // role joins through loginToCcLive with the last flag set to
                                    // true.
                                    when (t.data.role) {
                                        "1" -> {
                                            val roomId = uri.getQueryParameter("roomid") ?: ""
                                            val userId = uri.getQueryParameter("userid") ?: ""
                                            val teacherId = t.data.teacherId ?: ""
                                            courseFragment.loginToCcRoom(roomId,userId,teacherId,t.data.id,t.data.name,skuId)
                                        }
                                        else -> {
                                            val roomId = uri.getQueryParameter("roomid") ?: ""
                                            val userId = uri.getQueryParameter("userid") ?: ""
                                            val ccToken = App.instance.ccToken?:""
                                            courseFragment.loginToCcLive(roomId,userId,ccToken,t.data.teacherId ?: "",t.data.id,skuId,true,true)
                                        }
                                    }
                                }
                            }
                        }
                        "30"->ToastUtil.showShort(courseFragment.activity, "回放生成中,请稍后重试")
                        "40"->{
                            val urlLivePlayback = t.data.urlLivePlayback
                            // A null or empty playback URL shows the same "still being generated"
                            // toast as status "30".
                            if (urlLivePlayback!=null&&urlLivePlayback.isNotEmpty()){
                                // Without userBean no replay is opened; loginType is set to 1 and
                                // the SMS login screen is started instead.
                                if (App.instance.userBean == null) {
                                    App.instance.loginType = 1
                                    courseFragment.startActivity(Intent(courseFragment.activity, SmsLoginActivity::class.java))
                                } else {
                                    val uri = Uri.parse(t.data.urlLivePlayback)
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val roomId = uri.getQueryParameter("roomid") ?: ""
                                    val liveId = uri.getQueryParameter("liveid") ?: ""
                                    val recordId = uri.getQueryParameter("recordid") ?: ""
                                    val ccToken = App.instance.ccToken?:""
                                    // examType becomes "1" for types "1" and "5" and stays "2" for
                                    // types "4" and "6".
                                    var examType = "2"
                                    when (t.data.type) {
                                        "1", "5" -> examType = "1"
                                        else -> {
                                        }
                                    }
                                    // The replay needs four ids from the playback URL, where a
                                    // live room needs only two; each missing id is passed as an
                                    // empty string.
                                    courseFragment.loginToCcReplay(userId,roomId,liveId,recordId,ccToken,t.data.teacherId?:"",t.data.id,skuId,t.data.name,examType)
                                }
                            } else {
                                ToastUtil.showShort(courseFragment.activity, "回放生成中,请稍后重试")
                            }
                        }
                        else->{
                            // Formatting App.instance.time and parsing it back drops the
                            // milliseconds, so the current time and beginDate are compared to the
                            // second, both in the default time zone.
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val nowTime = format.parse(format.format(Date(App.instance.time)))
                            val dt = format.parse(t.data?.beginDate)
                            //判断当前时间是否在上课前10分钟之后
                            val time = nowTime.time.plus(10 * 60 * 1000)
                            if (time >= dt.time) {
                                //前10分钟才开放进入课堂
                                val uri = Uri.parse(t.data.urlLiveStudent)
                                // This routing repeats the status "20" branch exactly, so a change
                                // to one branch must be made in both.
                                when (t.data.type) {
                                    "1", "5" -> {
                                        val roomId = uri.getQueryParameter("roomid") ?: ""
                                        val userId = uri.getQueryParameter("userid") ?: ""
                                        val ccToken = App.instance.ccToken?:""
                                        courseFragment.loginToCcLive(roomId,userId,ccToken,t.data.teacherId ?: "",t.data.id,skuId,true,false)
                                    }
                                    "4", "6" -> {
                                        when (t.data.role) {
                                            "1" -> {
                                                val roomId = uri.getQueryParameter("roomid") ?: ""
                                                val userId = uri.getQueryParameter("userid") ?: ""
                                                val teacherId = t.data.teacherId ?: ""
                                                courseFragment.loginToCcRoom(roomId,userId,teacherId,t.data.id,t.data.name,skuId)
                                            }
                                            else -> {
                                                val roomId = uri.getQueryParameter("roomid") ?: ""
                                                val userId = uri.getQueryParameter("userid") ?: ""
                                                val ccToken = App.instance.ccToken?:""
                                                courseFragment.loginToCcLive(roomId,userId,ccToken,t.data.teacherId ?: "",t.data.id,skuId,true,true)
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showShort(courseFragment.activity, "老师还未开课，请等待")
                            }
                        }
                    }
                }
                "2"->{
                    // 1、有将视频地址放到一个集合中
                    //构造清晰度集合
                    val arrayList = ArrayList<QualityBean>()
                    // Options are added as standard, high and original, each only when its URL is
                    // non-empty, so the list keeps that order but may skip entries.
                    if (t.data != null && t.data.urlVideoBd != null && t.data.urlVideoBd.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoBd
                        qualityBean.title = "标清"
                        arrayList.add(qualityBean)
                    }
                    if (t.data != null && t.data.urlVideoHd != null && t.data.urlVideoHd.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoHd
                        qualityBean.title = "高清"
                        arrayList.add(qualityBean)
                    }
                    if (t.data != null && t.data.urlVideoSource != null && t.data.urlVideoSource.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = t.data.urlVideoSource
                        qualityBean.title = "原画"
                        arrayList.add(qualityBean)
                    }
                    // When no video URL is present, nothing is shown and no message appears.
                    if (arrayList.isNotEmpty()){
                        // 2.播放视屏

                        val intent = Intent(courseFragment.activity, RePlayRecordingActivity::class.java)
                        // The player gets the quality list under "url" and the lesson id under
                        // "relationId".
                        intent.putExtra("url", arrayList)
                        intent.putExtra("relationId",t.data.id)
                        // examType is always "1" on this path, and the skuId from the constructor
                        // is passed along with the lesson name as title.
                        intent.putExtra("examType","1")
                        intent.putExtra("title",t.data.name)
                        intent.putExtra("skuId",skuId)
                        courseFragment.startActivity(intent)
                    }
                }
                else->{

                }
            }
        }
    }
    /**
     * This class takes no action on a failed request.
     */
    override fun onFail(e: ApiException) {

    }
}
