/*
 * Shows a two-level list of classes, where each class row can expand to show its lesson periods,
 * inside a host that must be a RePlayActivity because period clicks cast `activity` to it.
 * `setList` fills the shared `list` and `skuId`. The outer adapter binds each class and builds a
 * nested adapter for its periods. Clicking a class row flips its check flag, which shows or hides
 * the nested list. Clicking a period either opens the recording activity with the available
 * quality URLs and finishes the host, or reads the live playback URL's query parameters and passes
 * them to the host's `nextVideo`, keeping at most one period highlighted.
 */
package com.bellevex.jpktapp.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.activitys.RePlayActivity
import com.bellevex.jpktapp.activitys.RePlayRecordingActivity
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.QualityBean
import com.bellevex.jpktapp.entity.RespMyClassTaskBean
import com.bellevex.jpktapp.utils.ToastUtil

import kotlinx.android.synthetic.main.fragment_online_class.*

class LiveClassFragment : BaseFragment(),
    AdapterView.OnItemClickListener {


    // Backing list shared by the outer adapter, `onItemClick`, `setList` and `setSelect`. It is
    // cleared and refilled in place, so the adapter always holds this same reference.
    var list = arrayListOf<RespMyClassTaskBean.DataBean>()
    // Stays null until `initView` runs. `setList` and `setSelect` check for null, so before the
    // view exists they only update `list`, which `initView` then binds.
    var adapter: BaseRecyclerAdapter<RespMyClassTaskBean.DataBean>? = null
    // Read from the arguments in `initView`. When true, `initData` shows the empty state instead
    // of the content.
    private var isMock: Boolean = false;
    // Set by `setList` and sent to the recording activity as an extra. It stays empty until
    // `setList` is called.
    var skuId: String = "";

    override fun initImmersionBar() {
    }

    // Builds a new fragment that carries the flag under the key "isMock", which `initView` reads
    // back. Nothing from the receiving instance is used.
    fun newInstance(isMock:Boolean): LiveClassFragment {
        val fragment = LiveClassFragment()
        val bundle = Bundle();

        bundle.putBoolean("isMock",isMock);
        fragment.arguments = bundle;
        return fragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    override fun initView() {

        // With no arguments, `isMock` keeps its default of false.
        if (arguments != null) {
            isMock = arguments!!.getBoolean("isMock");

        }




        classRv.layoutManager = LinearLayoutManager(activity)
        // The outer adapter gets this fragment as its click listener, so a tap on a class row
        // reaches `onItemClick` below.
        adapter = object :
            BaseRecyclerAdapter<RespMyClassTaskBean.DataBean>(list, R.layout.item_live_class, this) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespMyClassTaskBean.DataBean?,
                position: Int
            ) {
                // The class's check flag controls both the arrow icon and whether the nested
                // period list is visible. `onItemClick` flips this flag.
                if (model!!.isCheck()) {
                    (holder!!.findViewById(R.id.rightIv) as ImageView)
                        .setImageResource(R.drawable.icon_live_class_check)
                    holder!!.findViewById(R.id.liveClassRl).visibility = View.VISIBLE
                } else {
                    (holder!!.findViewById(R.id.rightIv) as ImageView)
                        .setImageResource(R.drawable.icon_live_class_uncheck)
                    holder!!.findViewById(R.id.liveClassRl).visibility = View.GONE
                }
                // A null name is shown as empty text.
                holder!!.text(R.id.titleTv, "${model!!.name?:""}")

                // A nested list is built only for classes with at least one period. Otherwise the
                // nested adapter is set to null, so a recycled row does not keep showing another
                // class's periods.
                if (model!!.listLesperiod != null && !model!!.listLesperiod.isEmpty()) {
                    val itemAdapter = object :
                        BaseRecyclerAdapter<RespMyClassTaskBean.DataBean.ListLesperiodBean>(
                            model!!.listLesperiod,
                            R.layout.item_live_class_item, object :
                                AdapterView.OnItemClickListener {
                                // This listener captures `model`, the class of this row, so
                                // `position` indexes that class's `listLesperiod`.
                                override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    // Types other than 1, 4, 5 and 6 are recordings; the others use live playback
                                    if (model!!.listLesperiod[position].type != "1" && model!!.listLesperiod[position].type != "5" && model!!.listLesperiod[position].type != "4" && model!!.listLesperiod[position].type != "6") {
                                        // Collects up to three quality entries in a fixed order
                                        // and skips null or empty URLs. For example, if only the
                                        // HD and source URLs are present, the list has two entries
                                        // with HD first.
                                        var urlList = ArrayList<QualityBean>()
                                        if (model!!.listLesperiod[position].urlVideoBd != null && model!!.listLesperiod[position].urlVideoBd!!.length > 0) {
                                            var quality = QualityBean()
                                            quality.url = model!!.listLesperiod[position].urlVideoBd
                                            quality.title = "标清"
                                            urlList.add(quality)
                                        }
                                        if (model!!.listLesperiod[position].urlVideoHd != null && model!!.listLesperiod[position].urlVideoHd!!.length > 0) {
                                            var quality = QualityBean()
                                            quality.url = model!!.listLesperiod[position].urlVideoHd
                                            quality.title = "高清"
                                            urlList.add(quality)
                                        }
                                        if (model!!.listLesperiod[position].urlVideoSource != null && model!!.listLesperiod[position].urlVideoSource!!.length > 0) {
                                            var quality = QualityBean()
                                            quality.url = model!!.listLesperiod[position].urlVideoSource
                                            quality.title = "原画"
                                            urlList.add(quality)
                                        }
                                        // The recording activity starts, and the host is finished,
                                        // only when at least one URL was found. With none, the
                                        // click does nothing.
                                        if (!urlList.isEmpty()) {

                                            startActivity(
                                                Intent(
                                                    activity,
                                                    RePlayRecordingActivity::class.java
                                                )
                                                    .putParcelableArrayListExtra("url", urlList)
                                                    .putExtra(
                                                        "relationId",
                                                        model!!.listLesperiod[position].id
                                                    )
                                                    .putExtra(
                                                        "title",
                                                        model!!.listLesperiod[position].name
                                                    )
                                                    .putExtra("examType", "1")
                                                    .putExtra("skuId", skuId)
                                            )

                                            (activity as RePlayActivity).finishActivity();
                                            return
                                        }
                                        return

                                    }
                                    // Live playback path. A null URL only shows a message. A
                                    // non-null but empty URL still moves the selection and then
                                    // shows a different message.
                                    if (model!!.listLesperiod[position].urlLivePlayback != null) {
                                        if (model!!.listLesperiod[position] != null) {
                                            // Clears the check on every period of every class, so
                                            // exactly one period ends up highlighted. This is the
                                            // same rule `setSelect` applies.
                                            for (i in 0 until list.size) {
                                                for (a in list[i].listLesperiod.orEmpty()) {
                                                    a.setCheck(false)
                                                }
                                            }
                                            model!!.listLesperiod[position].setCheck(true)
                                            // Rebinding the outer adapter rebuilds each nested
                                            // adapter, which repaints the period colours.
                                            if (adapter != null) {
                                                adapter!!.notifyDataSetChanged()
                                            }

                                            if (model!!.listLesperiod[position].urlLivePlayback != null && model!!.listLesperiod[position].urlLivePlayback!!.length > 0) {

                                                // Reads the `roomid`, `userid`, `liveid` and
                                                // `recordid` query parameters; any that are missing
                                                // are passed as empty strings. For example,
                                                // "…?roomid=r1&userid=u1" gives "r1", "u1", "", "".
                                                val uri =
                                                    Uri.parse(model!!.listLesperiod[position].urlLivePlayback)
                                                (activity as RePlayActivity).nextVideo(
                                                    uri.getQueryParameter("roomid") ?: "",
                                                    uri.getQueryParameter("userid") ?: "",
                                                    uri.getQueryParameter("liveid") ?: "",
                                                    uri.getQueryParameter("recordid") ?: "",
                                                    App.instance.ccToken ?: "",
                                                    model!!.listLesperiod[position].id,
                                                    model!!.listLesperiod[position].teacherId
                                                        ?: "",
                                                    model!!.listLesperiod[position].name ?: ""
                                                )
                                                return
                                            }

                                            ToastUtil.showShort(activity, "回放生成中，请稍后重试")

                                        }
                                    } else {
                                        ToastUtil.showShort(activity, "回放生成中")
                                    }

                                }
                            }) {
                            // The parameter is named `model2` so the outer `model` stays visible
                            // inside this binder.
                            override fun onBindViewHolder(
                                holder: SmartViewHolder?,
                                model2: RespMyClassTaskBean.DataBean.ListLesperiodBean?,
                                position: Int
                            ) {
                                holder!!.text(R.id.titleTv, model2!!.name ?: "")
                                // Periods of type "2" hide the date line. Other types show
                                // "begin-end", with the hyphen added only when `beginDate` is
                                // non-null; for example, a null begin and an end of "E" shows just
                                // "E".
                                if (model2?.type == "2") {
                                    holder.findViewById(R.id.dateTv).visibility = View.GONE
                                } else {
                                    holder.findViewById(R.id.dateTv).visibility = View.VISIBLE
                                    holder.text(
                                        R.id.dateTv,
                                        "${if (model2!!.beginDate != null) "${model2!!.beginDate}-" else ""}${if (model2!!.endDate != null) model2!!.endDate else ""}"
                                    )
                                }

                                // The checked period is drawn in the highlight colour and all
                                // others in the default colour.
                                if (model2!!.getCheck()) {
                                    holder.textColorId(R.id.titleTv, R.color.color_ff4e00)
                                    holder.textColorId(R.id.dateTv, R.color.color_ff4e00)
                                } else {
                                    holder.textColorId(R.id.titleTv, R.color.color_1A1A1A)
                                    holder.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                                }

                            }
                        }
                    // Each bind creates a new layout manager, because every nested RecyclerView
                    // needs its own.
                    val manager = LinearLayoutManager(activity);
                    manager.setSmoothScrollbarEnabled(true)
                    manager.setAutoMeasureEnabled(true)
                    (holder.findViewById(R.id.liveClassRl) as RecyclerView).layoutManager = manager
                    (holder.findViewById(R.id.liveClassRl) as RecyclerView)
                        .setHasFixedSize(true)
                    (holder.findViewById(R.id.liveClassRl) as RecyclerView).adapter = itemAdapter


                } else {

                    (holder.findViewById(R.id.liveClassRl) as RecyclerView).adapter = null
                }

            }
        }
        classRv.adapter = adapter

    }

    override fun initListener() {
    }

    // Only switches the loading layout; the actual data arrives through `setList`.
    override fun initData() {

        if(isMock) {
            loadingLayout.showEmpty("暂无其它课程");
        }
        else {
            loadingLayout.showContent();
        }
    }

    // `position` indexes `list`. The click flips that class's expanded state and rebinds every
    // row.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list[position].setCheck(!list[position].isCheck())
        adapter!!.notifyDataSetChanged()
    }


    // Clears and refills the shared list, then refreshes the adapter if it exists. `skuId` is
    // stored after the refresh, but it is only read when a period is clicked.
    fun setList(data: List<RespMyClassTaskBean.DataBean>, skuId: String) {
        list.clear()
        list.addAll(data)
        if (adapter != null) {
            adapter!!.refresh(list)
        }

        this.skuId = skuId

    }

    // Checks only the periods whose id equals `id`, across all classes; an id that matches nothing
    // leaves every period unchecked. The classes' expanded flags are left unchanged.
    fun setSelect(id: String) {
        for (i in 0 until list.size) {
            for (a in list[i].listLesperiod.orEmpty()) {
                a.setCheck(id == a.id)
            }
        }

        if (adapter != null) {
            adapter!!.refresh(list)
        }

    }

    // No view ids are handled here, so every click is ignored.
    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }


}
