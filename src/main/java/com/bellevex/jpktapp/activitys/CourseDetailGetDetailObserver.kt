/*
 * Fills CourseDetailActivity with one course's detail once the request returns, and sets its
 * purchase bar. onSuccess handles a code-0 response in order. It copies the data onto the
 * activity's fields and into its description and answer fragments. It then picks the buy-button
 * state from whether App.instance.userBean is null and whether the item is off the shelf. Last, it
 * hands off to getVipSku, isBuySku and isSkuCollection. Error paths, and onFail, only re-enable the
 * tv_buy button.
 */
package com.bellevex.jpktapp.activitys

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bellevex.jpktapp.App
import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespClassDetailBean
import com.bellevex.jpktapp.utils.ToolUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

/**
 * skuId and isSelectToBuy are used only to pass on to getVipSku or isBuySku, and context goes to
 * BaseObserver.
 */
class CourseDetailGetDetailObserver(private val courseActivity: CourseDetailActivity, private val skuId: String, private val isSelectToBuy: Boolean,context: Context) : BaseObserver<RespClassDetailBean>(context) {
    override fun onSuccess(t: RespClassDetailBean?) {
        // The pager is shown before any check, so it becomes visible even when the response is
        // null or carries a non-zero code.
        courseActivity.findViewById<ViewPager>(R.id.vp_courseDetial).visibility = View.VISIBLE
        if (t!=null){
            if (t.code == 0){
                if (t.data!=null){
                    courseActivity.spuType = t.data.spuType
                    // Both flags are reset on every response. actFlag stays false here and is
                    // passed as-is to the description fragment's setData.
                    courseActivity.shelfFlag = false
                    courseActivity.actFlag = false
                    // The item counts as off the shelf only when all three hold: shelfFlag is 1,
                    // shelfDate is non-null, and ToolUtils.dateShelf returns true for shelfDate
                    // against App.instance.getTime().
                    if(t.data.shelfFlag == 1 && t.data.shelfDate != null && ToolUtils.dateShelf(t.data.shelfDate, App.instance.getTime())){
                        courseActivity.shelfFlag = true//已下架
                        courseActivity.courseDescriptionFragment!!.setShelfFlag(courseActivity.shelfFlag);//商品详情显示设置
                    }
                    // A null spuId is stored as an empty string.
                    courseActivity.spuId = if(t.data.spuId != null) t.data.spuId else ""
                    courseActivity.courseBean = t.data
                    if (courseActivity.courseDescriptionFragment!=null){
                        courseActivity.courseDescriptionFragment?.setData(t.data,courseActivity.actFlag,t.data.priceSale)
                    }
                    if (courseActivity.courseAnswerFragment!=null){
                        courseActivity.courseAnswerFragment?.setData(t.data.faqImg)
                    }
                    // hasAddress is true only for the exact string "2". A null flag, or any other
                    // value, gives false.
                    courseActivity.hasAddress = t.data.addressRequiredFlag != null && t.data.addressRequiredFlag == "2"
                    courseActivity.findViewById<LinearLayout>(R.id.updateLl).visibility = View.GONE
                    // With no image URL, the bundled icon_defoult_lodding drawable is loaded
                    // instead.
                    if (t.data.image!=null){
                        GlideImageLoader().displayImageView(courseActivity,t.data.image,courseActivity.findViewById<ImageView>(R.id.iv_courseImg))
                    }else{
                        GlideImageLoader().displayImageView(courseActivity,R.drawable.icon_defoult_lodding,courseActivity.findViewById<ImageView>(R.id.iv_courseImg))
                    }
                }
                // This block runs even when data is null, because it sits outside the data check.
                if (App.instance.userBean == null){
                    courseActivity.buyFlag = false
                    courseActivity.findViewById<TextView>(R.id.tv_buy).visibility = View.VISIBLE
                    courseActivity.findViewById<LinearLayout>(R.id.collectLl).visibility = View.VISIBLE
                    courseActivity.findViewById<TextView>(R.id.goTv).visibility = View.GONE
                    if(courseActivity.shelfFlag){//下架
                        courseActivity.findViewById<TextView>(R.id.tv_buy).text = "已暂停售卖"
                        courseActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.VISIBLE
                        courseActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(courseActivity,R.color.color_cccccc))
                        // Returning here skips both getVipSku and the isSkuCollection call below.
                        // An off-shelf item therefore gets no collection check on this path.
                        return
                    }else{
                        if (courseActivity.spuType == "8"){ //零元购
                            courseActivity.findViewById<TextView>(R.id.tv_buy).text = "0元加入"
                        }else{
                            courseActivity.findViewById<TextView>(R.id.tv_buy).text = "立刻报名"
                        }
                        courseActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.GONE
                        courseActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(courseActivity,R.color.color_FF4E00))
                        courseActivity.getVipSku(skuId,isSelectToBuy)
                    }
                }else{
                    // When userBean is set, none of the button text, colour or visibility is
                    // changed here. That choice is left to isBuySku.
                    courseActivity.isBuySku(isSelectToBuy)
                }
                // Reached on code 0 on every path except the off-shelf early return above.
                courseActivity.isSkuCollection()
            }else{
                // On a non-zero code, tv_buy is re-enabled only when a message exists. With a null
                // message, the button is left as it was.
                if (t.message!=null){
                    courseActivity.toast(t.message!!)
                    courseActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
                }
            }
        }else{
            courseActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
        }
    }

    /**
     * A failed request only re-enables the buy button. No toast is shown from here.
     */
    override fun onFail(e: ApiException?) {
        courseActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
    }

}
