/*
 * The common questions page of course detail: shows faqImg (set by CourseDetailGetDetailObserver).
 */
package com.bellevex.jpktapp.fragments

import android.view.View
import android.widget.ImageView
import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R

class CourseAnswerFragment : BaseFragment() {
    private var faqImg: String? = null

    override fun getContentView(): Int {
        return R.layout.fragment_course_answer
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        // show runs from both initView and setData, so the image appears whichever comes second:
        // data set before the view exists is kept and drawn once initView runs.
        show()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(p0: View?) {
    }

    fun setData(faqImg: String?) {
        this.faqImg = faqImg
        show()
    }

    private fun show() {
        val root = view ?: return
        // A null or empty faqImg leaves the ImageView as it was.
        if (!faqImg.isNullOrEmpty()) {
            GlideImageLoader().displayImageView(requireContext(), faqImg!!, root.findViewById<ImageView>(R.id.faqIv))
        }
    }
}
