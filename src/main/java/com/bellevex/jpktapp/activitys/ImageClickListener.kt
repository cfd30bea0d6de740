/*
 * Tap on a feedback detail image: opens the image browser at that image.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder

class ImageClickListener(
    private val adapter: FeedBackDetailImageAdapter,
    private val holder: SmartViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The row's context must be a FeedBackDetailActivity, or this cast throws
        // ClassCastException.
        val activity = holder.itemView.context as FeedBackDetailActivity
        // The browser gets the full activity.urls list plus the URL at position as the current
        // image, so position must be a valid index into that list.
        activity.startActivity(
            Intent(activity, PhotoBrowserActivity::class.java)
                .putStringArrayListExtra("imageUrls", activity.urls)
                .putExtra("curImageUrl", activity.urls[position])
        )
    }
}
