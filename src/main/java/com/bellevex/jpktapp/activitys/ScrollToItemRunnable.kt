/*
 * When run, this moves to the UI thread and scrolls the holder's itemScrollView all the way to its
 * right edge.
 */
package com.bellevex.jpktapp.activitys

import android.view.View
import android.widget.HorizontalScrollView
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder

class ScrollToItemRunnable(
    private val adapter: OrderListAdapter,
    private val holder: SmartViewHolder?
) : Runnable {
    override fun run() {
        // Going through runOnUiThread lets the runnable be posted from any thread, because views
        // may only be touched on the main thread.
        adapter.activity.runOnUiThread {
            (holder?.findViewById(R.id.itemScrollView) as HorizontalScrollView)
                .fullScroll(View.FOCUS_RIGHT)
        }

    }
}
