/*
 * A prompt popup. Two buttons (btnFive = leftText, tvCancel = rightText), or with [single] one
 * confirm button (rightText) that reports both ids its callers check, leftTv and delete_bt.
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

/**
 * leftColor and rightColor go straight to setTextColor, so they are colour values, not resource
 * ids.
 */
class ChooseNormalWindow(
    context: Activity,
    content: String,
    leftText: String,
    leftColor: Int,
    rightText: String,
    rightColor: Int,
    single: Boolean,
    listener: View.OnClickListener
) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_normal, null)
        view.findViewById<TextView>(R.id.normalContentTv).text = content
        val btnFive = view.findViewById<TextView>(R.id.btnFive)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val leftTv = view.findViewById<TextView>(R.id.leftTv)
        val deleteBt = view.findViewById<View>(R.id.delete_bt)
        // In single mode leftText and leftColor are unused, and the one confirm button shows
        // rightText in rightColor.
        if (single) {
            view.findViewById<View>(R.id.normalTwoButtonLl).visibility = View.GONE
            deleteBt.visibility = View.VISIBLE
            leftTv.text = rightText
            leftTv.setTextColor(rightColor)
            // Calls the listener twice, first with leftTv and then with deleteBt, so a listener
            // that switches on either id runs its branch.
            deleteBt.setOnClickListener {
                listener.onClick(leftTv)
                listener.onClick(deleteBt)
            }
        } else {
            btnFive.text = leftText
            btnFive.setTextColor(leftColor)
            tvCancel.text = rightText
            tvCancel.setTextColor(rightColor)
            // None of these clicks dismisses the window; the listener has to do it.
            btnFive.setOnClickListener(listener)
            tvCancel.setOnClickListener(listener)
        }
        contentView = view
        // The view was inflated without a parent, so the layout root's own size attributes are
        // dropped. The window size is set here to fill the screen over the mask colour.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.views_popup_mask)))
    }
}
