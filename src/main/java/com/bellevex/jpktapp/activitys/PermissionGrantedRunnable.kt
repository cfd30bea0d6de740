/*
 * Opens ChooseCourseDownLoadActivity for the activity's skuId. It passes the text currently shown
 * in the activity's titleTv view as both the title and the headerImg extras.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.widget.TextView

import com.bellevex.jpktapp.R

internal class PermissionGrantedRunnable(val listener: PermissionListener) : Runnable {


    override fun run() {
        listener.activity.startActivity(Intent(listener.activity, ChooseCourseDownLoadActivity::class.java).putExtra("skuId", listener.activity.skuId).putExtra("title", listener.activity.findViewById<TextView>(R.id.titleTv).text.toString()).putExtra("headerImg", listener.activity.findViewById<TextView>(R.id.titleTv).text.toString()))
    }
}
