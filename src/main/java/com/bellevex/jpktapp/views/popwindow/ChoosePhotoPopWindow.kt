/*
 * Camera or album choice: both buttons go to the listener; cancel or a tap outside closes it.
 */
package com.bellevex.jpktapp.views.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.bellevex.jpktapp.R

class ChoosePhotoPopWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_photo, null)
        // The take and pick buttons do not dismiss. The listener tells them apart by id and has to
        // close the window.
        view.findViewById<View>(R.id.btn_takephoto).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_pickphoto).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // The root fills the screen, so a tap that no child consumes lands here and dismisses the
        // window, acting as a tap outside.
        view.setOnClickListener { dismiss() }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable, so the popup receives key events while it is shown.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.views_popup_mask)))
    }
}
