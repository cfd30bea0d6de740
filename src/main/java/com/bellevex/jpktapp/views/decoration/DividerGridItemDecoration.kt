/*
 * Gives grid items spacing offsets and paints those gaps in one colour, under the items.
 * getItemOffsets splits each horizontal gap between neighbouring columns and adds bottom spacing
 * per row. onDraw then fills whatever decoration space the layout manager reports around each
 * visible child. Instances come only from the Builder.
 */
package com.bellevex.jpktapp.views.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing: horizontalSpan between columns, verticalSpan below each row (the last row only
 * with showLastLine), painted in the given colour.
 */
class DividerGridItemDecoration private constructor(
    private val horizontalSpan: Float,
    private val verticalSpan: Float,
    color: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Any layout manager other than GridLayoutManager counts as one column, which makes left
        // and right zero and leaves only the bottom spacing.
        val spanCount = spanCount(parent)
        val itemCount = parent.adapter?.itemCount ?: 0
        // The column is the position modulo the span count, so each item is taken to fill exactly
        // one span.
        val column = position % spanCount
        // Left and right of neighbours add up to horizontalSpan, and the outer edges get zero.
        // With span 30 and 3 columns, the columns get (0, 20), (10, 10) and (20, 0). toInt() drops
        // any fraction.
        outRect.left = (column * horizontalSpan / spanCount).toInt()
        outRect.right = (horizontalSpan - (column + 1) * horizontalSpan / spanCount).toInt()
        // With 7 items in 3 columns the last index, 6, is in row 2. So only position 6 loses its
        // bottom gap, unless showLastLine is set.
        val lastRow = position / spanCount == (itemCount - 1) / spanCount
        outRect.bottom = if (lastRow && !showLastLine) 0 else verticalSpan.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = layoutManager.getLeftDecorationWidth(child)
            val right = layoutManager.getRightDecorationWidth(child)
            val bottom = layoutManager.getBottomDecorationHeight(child)
            // Side strips run down to child.bottom + bottom, so they also cover the corners where
            // they meet the bottom strip.
            if (left > 0) c.drawRect((child.left - left).toFloat(), child.top.toFloat(), child.left.toFloat(), (child.bottom + bottom).toFloat(), paint)
            if (right > 0) c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + right).toFloat(), (child.bottom + bottom).toFloat(), paint)
            if (bottom > 0) c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + bottom).toFloat(), paint)
        }
    }

    private fun spanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        return if (layoutManager is GridLayoutManager) layoutManager.spanCount else 1
    }

    class Builder(private val context: Context) {
        private var horizontalSpan = 0f
        private var verticalSpan = 0f
        /**
         * Stays 0 unless setColorResource is called, and 0 paints the gaps fully transparent.
         */
        private var color = 0
        private var showLastLine = false

        fun setHorizontalSpan(span: Float): Builder {
            horizontalSpan = span
            return this
        }

        fun setVerticalSpan(span: Float): Builder {
            verticalSpan = span
            return this
        }

        fun setColorResource(@ColorRes colorRes: Int): Builder {
            color = ContextCompat.getColor(context, colorRes)
            return this
        }

        fun setShowLastLine(show: Boolean): Builder {
            showLastLine = show
            return this
        }

        fun build(): DividerGridItemDecoration =
            DividerGridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine)
    }
}
