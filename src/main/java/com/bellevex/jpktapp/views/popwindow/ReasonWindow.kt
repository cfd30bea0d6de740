/*
 * Audit rejection reason popup: tvSure goes to the listener, a tap outside the panel closes it.
 */
package com.bellevex.jpktapp.views.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellevex.jpktapp.R

class ReasonWindow(context: Activity, reason: String, listener: View.OnClickListener) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_reason, null)
        view.findViewById<TextView>(R.id.reasonTv).text = reason
        // tvSure only reports to the listener; closing the window after confirming is left to the
        // listener.
        view.findViewById<View>(R.id.tvSure).setOnClickListener(listener)
        // The root covers the screen, so any tap that no child view consumes dismisses the window.
        view.setOnClickListener { dismiss() }
        contentView = view
        // Set here because inflating with a null parent drops the layout root's size attributes.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.views_popup_mask)))
    }
}
