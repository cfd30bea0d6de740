/*
 * Clips the children to a rounded rectangle the size of the layout, once setCornerRadius gives a
 * positive radius.
 */
package com.bellevex.jpktapp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that clips its children to rounded corners (radius in dp).
 */
class RoundRectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private var radius = 0f

    fun setCornerRadius(radiusDp: Int) {
        // Converted from dp to pixels: 8 dp at density 2.0 gives 16 px.
        radius = radiusDp * resources.displayMetrics.density
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (radius <= 0f) {
            super.dispatchDraw(canvas)
            return
        }
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // Saving and restoring by count keeps the clip away from anything drawn after the
        // children. Only dispatchDraw is clipped, so the layout's own background is not.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
