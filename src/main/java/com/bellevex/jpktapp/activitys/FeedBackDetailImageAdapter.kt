/*
 * Binds each image URL of a feedback detail to a grid cell. It sizes the cell from the screen
 * width, hides the delete icon, loads the URL with rounded corners, and attaches a click listener
 * that receives the adapter, the holder and the position.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.DeviceUtils

import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.utils.ToolUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 反馈详情图片适配器
 */
class FeedBackDetailImageAdapter(
    private val activity: FeedBackDetailActivity,
    data: Collection<String>,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener
) :
    BaseRecyclerAdapter<String>(data, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {

        //宽高变化
        val itemImage =
            holder?.findViewById(R.id.feedback_image_id)
        val params = itemImage?.layoutParams
        // Integer math, multiplied before dividing so little is lost. For example, with a 1080px
        // screen and 42dp at density 3 (126px): 954 * 80 / 106 / 3 = 240px.
        params?.height =
            (DeviceUtils.getScreenSize(activity).x - ToolUtils.dip2px(activity, 42f)) * 80 / 106 / 3 //宽高的比例
        // Setting the params back makes the view lay itself out again at the new height.
        holder?.findViewById(R.id.feedback_image_id)?.setLayoutParams(params)


        //图片操作
        holder?.findViewById(R.id.deleteIv)!!.visibility = View.INVISIBLE
        // The view must be an ImageView or the cast throws. All four corners get a radius of 5.
        GlideImageLoader().displayRoundedCornersTransformation(
            activity,
            holder?.findViewById(R.id.feedback_image_id) as ImageView,
            model,
            5f,
            RoundedCornersTransformation.CornerType.ALL
        )
        holder?.findViewById(R.id.feedback_image_id)!!.setOnClickListener(ImageClickListener(this, holder, position))
    }


}
