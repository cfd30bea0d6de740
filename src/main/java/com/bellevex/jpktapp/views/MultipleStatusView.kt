/*
 * Toggles between the children inflated from XML and an empty-state view that is inflated on first
 * use, so only one of the two shows at a time.
 */
package com.bellevex.jpktapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bellevex.jpktapp.R

/**
 * Holds the content (the children written in XML) and an empty state; shows one of them.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentViews = ArrayList<View>()
    private var emptyView: View? = null

    /**
     * Only children present when XML inflation finishes are tracked. The empty view is added
     * later, so it never joins this list. A view built in code without inflation tracks nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            contentViews.add(getChildAt(i))
        }
    }

    fun showContent() {
        emptyView?.visibility = View.GONE
        for (view in contentViews) {
            view.visibility = View.VISIBLE
        }
    }

    fun showEmpty() {
        showEmpty("暂无数据")
    }

    fun showEmpty(text: String) {
        var empty = emptyView
        // Inflated once and reused, so repeated calls only change its text and visibility.
        if (empty == null) {
            empty = LayoutInflater.from(context).inflate(R.layout.view_multiple_status_empty, this, false)
            addView(empty)
            emptyView = empty
        }
        empty!!.findViewById<TextView>(R.id.multipleStatusEmptyTv).text = text
        empty.visibility = View.VISIBLE
        for (view in contentViews) {
            view.visibility = View.GONE
        }
    }
}
