/*
 * Shows a two-level list of courses, each course row expanding to show its lessons, and starts
 * playback when a lesson is tapped. The outer adapter binds course rows and builds a new inner
 * adapter for that course's lessons on every bind. Tapping a course toggles its isCheck. Tapping a
 * lesson either hands video URLs to the host RePlayRecordingActivity or logs in through
 * DWLiveReplay and then opens RePlayActivity. The list field is shared by both adapters, setList
 * and setSelect, and the host activity must be a RePlayRecordingActivity because both playback
 * paths cast to it.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer
import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.RePlayActivity
import com.bellevex.jpktapp.activitys.RePlayRecordingActivity
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespMyClassTaskBean
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog

/**
 * 录播课程
 */
class RePlayRecordingClassFragment : BaseFragment(), AdapterView.OnItemClickListener {


    /**
     * Backing list for the outer adapter; setList clears and refills it in place, so the adapter
     * keeps the reference it was built with.
     */
    var list: MutableList<RespMyClassTaskBean.DataBean>? = ArrayList()
    var adapter: BaseRecyclerAdapter<RespMyClassTaskBean.DataBean>? = null
    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    /**
     * Wait dialog shown while the replay login runs; it is created in initView, so before that the
     * safe calls skip show and dismiss.
     */
    var customeDialog: CustomWaitDialog? = null

    override fun initView() {
        customeDialog = CustomWaitDialog(activity, false)
        val classRv = requireView().findViewById<RecyclerView>(R.id.classRv)
        classRv.layoutManager = LinearLayoutManager(activity)
        // The fragment itself is the click listener, so taps on course rows reach onItemClick
        // below.
        adapter = object : BaseRecyclerAdapter<RespMyClassTaskBean.DataBean>(list, R.layout.item_live_class, this) {
            override fun onBindViewHolder(h: SmartViewHolder, model: RespMyClassTaskBean.DataBean, position: Int) {
                // isCheck drives expansion: a checked course shows the checked icon and its inner
                // lesson list, an unchecked one hides the list.
                if (model.isCheck) {
                    (h.findViewById(R.id.rightIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    h.findViewById(R.id.liveClassRl).visibility = View.VISIBLE
                } else {
                    (h.findViewById(R.id.rightIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    h.findViewById(R.id.liveClassRl).visibility = View.GONE
                }
                h.text(R.id.taskNameTv, model.name ?: "")
                // The inner adapter is rebuilt on each bind and captures this row's model, so
                // lesson clicks index into this course's listLesperiod.
                if (model.listLesperiod != null && model.listLesperiod.isNotEmpty()) {
                    val itemAdapter =
                            object : BaseRecyclerAdapter<RespMyClassTaskBean.DataBean.ListLesperiodBean>(model.listLesperiod, R.layout.item_live_class_item, object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    // Type "2" lessons play straight from their stored video URLs;
                                    // every other type goes through the replay login.
                                    if (model.listLesperiod[position].type == "2") {
                                        // Clears check on every lesson of every course before
                                        // marking the tapped one, so at most one lesson in the
                                        // whole list is highlighted.
                                        for (i in list!!.indices) {
                                            for (a in list!![i].listLesperiod.orEmpty()) {
                                                a.check = false
                                            }
                                        }
                                        model.listLesperiod[position].check = true
                                        // Redrawing the outer adapter rebinds every course row,
                                        // which recreates the inner adapters and repaints the
                                        // highlight.
                                        adapter?.notifyDataSetChanged()
                                        // Qualities are added in a fixed order of standard, high,
                                        // then source, skipping null or empty URLs. A lesson with
                                        // only urlVideoHd and urlVideoSource gives [高清, 原画], and a
                                        // lesson with none still passes an empty list on.
                                        val qualities = ArrayList<QualityBean>()
                                        if (model.listLesperiod[position].urlVideoBd != null && model.listLesperiod[position].urlVideoBd.isNotEmpty()) {
                                            val qualityBean = QualityBean()
                                            qualityBean.url = model.listLesperiod[position].urlVideoBd
                                            qualityBean.title = "标清"
                                            qualities.add(qualityBean)
                                        }
                                        if (model.listLesperiod[position].urlVideoHd != null && model.listLesperiod[position].urlVideoHd.isNotEmpty()) {
                                            val qualityBean = QualityBean()
                                            qualityBean.url = model.listLesperiod[position].urlVideoHd
                                            qualityBean.title = "高清"
                                            qualities.add(qualityBean)
                                        }
                                        if (model.listLesperiod[position].urlVideoSource != null && model.listLesperiod[position].urlVideoSource.isNotEmpty()) {
                                            val qualityBean = QualityBean()
                                            qualityBean.url = model.listLesperiod[position].urlVideoSource
                                            qualityBean.title = "原画"
                                            qualities.add(qualityBean)
                                        }
                                        (activity as RePlayRecordingActivity).nextVideo(model.listLesperiod[position].name, model.listLesperiod[position].id, qualities)
                                    } else {
                                        // Login parameters come from the query string of
                                        // urlLivePlayback, and any missing ones become empty
                                        // strings. For "...?userid=u&roomid=r", userId is "u",
                                        // roomId is "r", and liveId and recordId are "".
                                        if (model.listLesperiod[position].urlLivePlayback != null && model.listLesperiod[position].urlLivePlayback.isNotEmpty()) {
                                            val uri = Uri.parse(model.listLesperiod[position].urlLivePlayback)
                                            // examType is "1" for lesson types "1" and "5" and "2"
                                            // for any other type.
                                            loginToCcReplay(
                                                    uri.getQueryParameter("userid") ?: "",
                                                    uri.getQueryParameter("roomid") ?: "",
                                                    uri.getQueryParameter("liveid") ?: "",
                                                    uri.getQueryParameter("recordid") ?: "",
                                                    App.instance.ccToken ?: "",
                                                    model.listLesperiod[position].teacherId ?: "",
                                                    model.listLesperiod[position].id,
                                                    skuId,
                                                    model.listLesperiod[position].name ?: "",
                                                    if (model.listLesperiod[position].type == "1" || model.listLesperiod[position].type == "5") "1" else "2")
                                        } else {
                                            // A missing or empty playback URL only shows this
                                            // toast; no login starts.
                                            ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                                        }
                                    }
                                }
                            }) {
                                // Lesson rows show the name, and both the name and the second text
                                // view turn orange when check is true and dark otherwise.
                                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMyClassTaskBean.DataBean.ListLesperiodBean?, position: Int) {
                                    holder?.text(R.id.taskNameTv, model!!.name ?: "")
                                    if (model!!.check) {
                                        holder?.textColorId(R.id.dateTv, R.color.color_ff4e00)
                                        holder?.textColorId(R.id.taskNameTv, R.color.color_ff4e00)
                                    } else {
                                        holder?.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                                        holder?.textColorId(R.id.taskNameTv, R.color.color_1A1A1A)
                                    }
                                    // recorded lessons (type "2") hide the date line
                                    if (model.type == "2") {
                                        holder?.findViewById(R.id.dateTv)!!.visibility = View.GONE
                                    } else {
                                        // Visibility is set back to VISIBLE explicitly because a
                                        // recycled holder may still be GONE from a type "2"
                                        // lesson. The view then shows insertDate, or blank when it
                                        // is null.
                                        holder?.findViewById(R.id.dateTv)!!.visibility = View.VISIBLE
                                        holder?.text(R.id.dateTv, model.insertDate ?: "")
                                    }
                                }
                            }
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    // The layout manager is replaced on every bind, together with the new inner
                    // adapter.
                    (h.findViewById(R.id.liveClassRl) as RecyclerView).layoutManager = linearLayoutManager
                    (h.findViewById(R.id.liveClassRl) as RecyclerView).setHasFixedSize(true)
                    (h.findViewById(R.id.liveClassRl) as RecyclerView).adapter = itemAdapter
                } else {
                    (h.findViewById(R.id.liveClassRl) as RecyclerView).adapter = null
                }
            }
        }
        // Attaches the adapter only after it has been fully defined.
        classRv.adapter = adapter

    }

    /**
     * Toggles only the tapped course, leaving the others as they are, so several courses can be
     * expanded at once.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list!![position].isCheck = !list!![position].isCheck
        adapter!!.notifyDataSetChanged()
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Shows the wait dialog, fills ReplayLoginInfo with the parsed ids, the token and the current
     * user's nickname, then starts the login. Both callbacks do their work through runOnUiThread,
     * and do nothing once the fragment has left its activity. On failure the dialog is dismissed,
     * the message shown and the stack trace printed. On success RePlayActivity opens and the host
     * activity is finished.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, examType: String) {
        customeDialog?.show()
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        replayLoginInfo.viewerName = App.instance.userBean!!.nickname
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, object : DWLiveReplayLoginListener() {
            override fun onException(exception: DWLiveException) {
                activity?.runOnUiThread {
                    customeDialog?.dismiss()
                    exception.message?.let { ToastUtil.showShort(activity, it) }
                    exception.printStackTrace()
                }
            }

            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
                activity?.runOnUiThread {
                    // The extras teacherId, relationId, examType, title and skuId carry the tapped
                    // lesson's values, captured when the click happened.
                    startActivity(Intent(activity, RePlayActivity::class.java)
                            .putExtra("teacherId", teacherId)
                            .putExtra("relationId", relationId)
                            .putExtra("examType", examType)
                            .putExtra("title", title)
                            .putExtra("skuId", skuId))
                    customeDialog?.dismiss()
                    (activity as RePlayRecordingActivity).finishActivity()
                }
            }
        })
    }

    /**
     * Replaces the course data in place and refreshes the adapter. skuId is stored after the
     * refresh, which is fine because it is read only when a lesson is clicked.
     */
    fun setList(data: List<RespMyClassTaskBean.DataBean>, skuId: String) {
        list?.clear()
        list?.addAll(data)
        adapter?.refresh(list)
        this.skuId = skuId
    }

    /**
     * Starts empty until setList provides it, and is passed unchanged to loginToCcReplay.
     */
    var skuId = ""

    /**
     * Dismissing here keeps the wait dialog from staying up after the fragment is destroyed, for
     * example when a login is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.dismiss()
    }

    /**
     * Sets check to true only on lessons whose id equals the argument. If nothing matches, every
     * lesson is cleared, and a matching id in several courses marks each of them. Course isCheck
     * is left unchanged, so expansion state stays as it was.
     */
    fun setSelect(id: String) {
        for (i in list!!.indices) {
            for (a in list!![i].listLesperiod.orEmpty()) {
                a.check = id == a.id
            }
        }
        adapter?.refresh(list)
    }

}
