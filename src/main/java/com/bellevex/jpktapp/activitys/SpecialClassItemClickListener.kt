/*
 * Handles a tap on one special-class item and picks what to open from the item's type and status
 * strings. Types "1" and "5" are live lessons. Status "30" shows a retry-later toast. Status "40"
 * replays through the playback URL, or enters the live room from ten minutes before the start if
 * that URL is empty. Any other status shows a not-started toast. Type "2" gathers the available
 * video qualities and opens the recording player.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * When model is null, every type check fails and the click does nothing.
 */
class SpecialClassItemClickListener(
    private val activity: MySpecialClassDetailActivity, private val model: RespSpecialClassBean.DataBean?
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (model?.type == "1" || model?.type == "5") {
            if (model?.status == "30") {
                ToastUtil.showShort(activity, "回放生成中,请稍后重试")
            } else {
                if (model?.status =="40") {
                    if(!TextUtils.isEmpty(model?.urlLivePlayback)) {
                        // The ids come from the URL's query string, and a missing parameter is
                        // passed on as an empty string rather than null.
                        val uri = Uri.parse(model?.urlLivePlayback!!)
                        activity.loginToCcReplay(
                            uri.getQueryParameter("userid") ?: "",
                            uri.getQueryParameter("roomid") ?: "",
                            uri.getQueryParameter("liveid") ?: "",
                            uri.getQueryParameter("recordid") ?: "",
                            (App.instance.ccToken) ?: "",
                            model?.teacherId ?: "",
                            model?.id,
                            activity.skuId,
                            model!!.name)
                    }else{
                        val simpleDateFormat =SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        // Formatting and re-parsing the app time drops its milliseconds, so it
                        // compares on the same whole-second pattern as beginDate.
                        val nowTime=simpleDateFormat.parse(simpleDateFormat.format(Date(App.instance.time)))
                        val startTime=simpleDateFormat.parse(model?.beginDate)
                        // The live room can be entered from ten minutes before the scheduled start
                        if((nowTime.time +10*60*1000)>=(startTime!!.time)){
                            val uri = Uri.parse(model?.urlLiveStudent!!)
                            // The room id comes before the user id here, the reverse of the order
                            // passed to loginToCcReplay.
                            activity.loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                (App.instance.ccToken) ?: "",
                                model?.teacherId ?: "",
                                model?.id,
                                activity.skuId
                            )
                        }else{
                            ToastUtil.showShort(activity,"老师还未开课，请等待")
                        }
                    }
                } else
                    ToastUtil.showShort(activity, "老师还未开课，请等待")
            }
        } else {
            if (model?.type == "2") {
                // Qualities are added in a fixed order (standard, high, original), and only for
                // non-empty URLs, so the list holds up to three entries.
                val qualityBeans = ArrayList<QualityBean>()
                if (model?.urlVideoBd?.isNotEmpty() == true) {
                    val bean = QualityBean()
                    bean.url = model?.urlVideoBd
                    bean.title = "标清"
                    qualityBeans.add(bean)
                }
                if (model?.urlVideoHd?.isNotEmpty() == true) {
                    val bean = QualityBean()
                    bean.url = model?.urlVideoHd
                    bean.title = "高清"
                    qualityBeans.add(bean)
                }
                if (model?.urlVideoSource?.isNotEmpty() == true) {
                    val bean = QualityBean()
                    bean.url = model?.urlVideoSource
                    bean.title = "原画"
                    qualityBeans.add(bean)
                }
                // If no URL is present, nothing opens and no message is shown.
                if (qualityBeans.isNotEmpty()) {

                    // The quality list travels under the key "url", and skuId comes from the
                    // hosting activity, not from the model.
                    activity.startActivity(
                        Intent(activity, RePlayRecordingActivity::class.java)
                            .putParcelableArrayListExtra("url", qualityBeans)
                            .putExtra("relationId",model?.id)
                            .putExtra("title",model?.name)
                            .putExtra("skuId",activity.skuId)
                    )
                }
            }

        }
    }
}
