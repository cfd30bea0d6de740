/*
 * Hosts CourseFragment: extras "skuId", "lesperiodId" and "title".
 */
package com.bellevex.jpktapp.activitys

import android.os.Bundle
import android.view.View
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.fragments.CourseFragment

class CourseActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_course
    }

    override fun initView() {
        // A missing title extra falls back to the default heading given here.
        setTitle(intent.getStringExtra("title") ?: "课程")
        isVisibleBack(true)
        val fragment = CourseFragment()
        val args = Bundle()
        // Missing extras are stored as empty strings, so the fragment never reads null for skuId
        // or lesperiodId.
        args.putString("skuId", intent.getStringExtra("skuId") ?: "")
        args.putString("lesperiodId", intent.getStringExtra("lesperiodId") ?: "")
        fragment.arguments = args
        // replace runs on every initView, so after the activity is recreated a new fragment
        // replaces the one the fragment manager restored.
        supportFragmentManager.beginTransaction().replace(R.id.fl_course, fragment).commit()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
