/*
 * Course detail: extra "skuId" (and "isSelectToBuy"); CourseDetailGetDetailObserver fills it in. The
 * pages of vp_courseDetial: description, lessons (CourseTasksFragment) and common questions.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.RespClassDetailBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.fragments.CourseAnswerFragment
import com.bellevex.jpktapp.fragments.CourseDescriptionFragment
import com.bellevex.jpktapp.fragments.CourseTasksFragment
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_course_detail.*

class CourseDetailActivity : BaseActivity() {
    // Read from the intent in initView, "" if absent; every request in this class sends it.
    private var skuId = ""
    // Nothing in this class assigns spuType, spuId, shelfFlag or hasAddress; isBuySku reads
    // spuType and shelfFlag to choose the buy button's text and colour.
    var spuType = ""
    var spuId = ""
    var shelfFlag = false
    var actFlag = false
    var hasAddress = false
    // Only isBuySku sets this, and only to true when the server answers code 0 with data true;
    // showTasks passes it to the lessons page.
    var buyFlag = false
    // Nothing in this class assigns courseBean. While it is null, getVipSku skips the price update
    // and showTasks sends an empty notice and start time.
    var courseBean: RespClassDetailBean.DataBean? = null
    var courseDescriptionFragment: CourseDescriptionFragment? = null
    var courseAnswerFragment: CourseAnswerFragment? = null
    // Built eagerly and kept, so showTasks can reach it; data goes to it only once its view
    // exists.
    private val courseTasksFragment = CourseTasksFragment()

    override fun getContentView(): Int {
        return R.layout.activity_course_detail
    }

    override fun initView() {
        setTitle("课程详情")
        isVisibleBack(true)
        skuId = intent.getStringExtra("skuId") ?: ""
        courseDescriptionFragment = CourseDescriptionFragment()
        courseAnswerFragment = CourseAnswerFragment()
        val fragments = listOf<Fragment>(courseDescriptionFragment!!, courseTasksFragment, courseAnswerFragment!!)
        // A limit equal to the page count keeps all three fragments alive, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page being shown.
        vp_courseDetial.offscreenPageLimit = fragments.size
        vp_courseDetial.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        val isSelectToBuy = intent.getBooleanExtra("isSelectToBuy", false)
        // The buy button stays disabled until getVipSku or isBuySku finishes, whether it succeeds
        // or fails.
        tv_buy.isEnabled = false
        // bindToLifecycle ends the subscription with the activity. The request runs on the io
        // scheduler, and results come back on the main thread, where the observer can touch views.
        RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseDetailGetDetailObserver(this, skuId, isSelectToBuy, this))
    }

    override fun onClick(v: View?) {
    }

    /**
     * 未登录时：查询会员价，有则按活动价显示，然后加载课程目录
     */
    fun getVipSku(skuId: String, isSelectToBuy: Boolean) {
        RetrofitFactory.getFactory().createService().getVipSku(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<String>>(this) {
                override fun onSuccess(t: RespStatusInfo<String>?) {
                    // All four checks must pass. Code 0 with a non-empty data string and a loaded
                    // courseBean sets actFlag and hands the string to the description fragment.
                    // Code 0 with empty data changes nothing.
                    if (t != null && t.code == 0 && !t.data.isNullOrEmpty() && courseBean != null) {
                        actFlag = true
                        courseDescriptionFragment?.setData(courseBean!!, actFlag, t.data)
                    }
                    // Both outcomes re-enable buying and show the lessons, so a failed price
                    // lookup still leaves the page usable.
                    tv_buy.isEnabled = true
                    showTasks()
                }

                override fun onFail(e: ApiException?) {
                    tv_buy.isEnabled = true
                    showTasks()
                }
            })
    }

    /**
     * 已登录时：查询是否已购买，决定底部按钮
     */
    fun isBuySku(isSelectToBuy: Boolean) {
        RetrofitFactory.getFactory().createService().isBuySku(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<Boolean>>(this) {
                override fun onSuccess(t: RespStatusInfo<Boolean>?) {
                    buyFlag = t != null && t.code == 0 && t.data == true
                    if (buyFlag) {
                        // Bought: the buy button, the collect control and shelfTv are hidden, and
                        // goTv is shown.
                        tv_buy.visibility = View.GONE
                        collectLl.visibility = View.GONE
                        goTv.visibility = View.VISIBLE
                        shelfTv.visibility = View.GONE
                    } else {
                        tv_buy.visibility = View.VISIBLE
                        collectLl.visibility = View.VISIBLE
                        goTv.visibility = View.GONE
                        // Not bought: with shelfFlag set, the button turns grey and shows the
                        // sale-paused text. Otherwise spuType "8" gets the join-for-zero text, any
                        // other type gets the sign-up text, and the button uses the FF4E00 colour.
                        if (shelfFlag) {
                            tv_buy.text = "已暂停售卖"
                            shelfTv.visibility = View.VISIBLE
                            tv_buy.setBackgroundColor(ContextCompat.getColor(this@CourseDetailActivity, R.color.color_cccccc))
                        } else {
                            tv_buy.text = if (spuType == "8") "0元加入" else "立刻报名"
                            shelfTv.visibility = View.GONE
                            tv_buy.setBackgroundColor(ContextCompat.getColor(this@CourseDetailActivity, R.color.color_FF4E00))
                        }
                    }
                    tv_buy.isEnabled = true
                    showTasks()
                }

                // On failure the visibilities stay as the layout set them, but the button is still
                // enabled.
                override fun onFail(e: ApiException?) {
                    tv_buy.isEnabled = true
                    showTasks()
                }
            })
    }

    /**
     * 查询是否已收藏
     */
    fun isSkuCollection() {
        RetrofitFactory.getFactory().createService().isSkuCollection(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStatusInfo<Boolean>>(this) {
                override fun onSuccess(t: RespStatusInfo<Boolean>?) {
                    // Selected means collected. Any reply other than code 0 with data true clears
                    // it, and a failure leaves the state unchanged.
                    collectLl.isSelected = t != null && t.code == 0 && t.data == true
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    private fun showTasks() {
        // If the lessons page has no view yet, the data is dropped, and nothing in this class
        // sends it again.
        if (courseTasksFragment.view != null) {
            // A null notice or start time becomes an empty string.
            courseTasksFragment.setData(skuId, buyFlag, courseBean?.notice ?: "", courseBean?.startTime ?: "", spuType)
        }
    }
}
