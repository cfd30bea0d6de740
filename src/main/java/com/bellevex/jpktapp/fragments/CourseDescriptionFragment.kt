/*
 * The description page of course detail: the course name and price (setShelfFlag / setData).
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.TextView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespClassDetailBean

class CourseDescriptionFragment : BaseFragment() {
    private var shelfFlag = false
    private var actFlag = false
    private var price: String? = null
    private var data: RespClassDetailBean.DataBean? = null

    override fun getContentView(): Int {
        return R.layout.fragment_course_description
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        show()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(p0: View?) {
    }

    /**
     * setShelfFlag and setData may arrive in either order; each one stores its part and redraws
     * from all stored values.
     */
    fun setShelfFlag(shelfFlag: Boolean) {
        this.shelfFlag = shelfFlag
        show()
    }

    fun setData(data: RespClassDetailBean.DataBean, actFlag: Boolean, price: String?) {
        this.data = data
        this.actFlag = actFlag
        this.price = price
        show()
    }

    private fun show() {
        // Without a view the values are only stored; initView calls show again to draw them.
        val root = view ?: return
        root.findViewById<TextView>(R.id.skuNameTv).text = data?.skuName ?: ""
        // The branches are checked in order. An off-shelf course shows that label whatever the
        // price, and a missing price shows nothing. Only after that does actFlag choose the
        // prefix: price "99" gives "会员价 ¥99" with actFlag set, and "¥99" without it.
        root.findViewById<TextView>(R.id.priceTv).text = when {
            shelfFlag -> "已下架"
            price.isNullOrEmpty() -> ""
            actFlag -> "会员价 ¥$price"
            else -> "¥$price"
        }
    }
}
