/*
 * A round progress bar: a grey ring, an arc for the progress (0-100) and the percentage inside.
 */
package com.bellevex.jpktapp.views.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bellevex.jpktapp.R;

public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamps the value to 0..MAX, so 150 shows 100 and -5 shows 0. postInvalidate lets this be
     * called off the main thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 3 * density;
        // The ring fits the shorter side, centred, and is inset by half the stroke so the stroke
        // stays inside. For example, a 100×80 view at density 2 has ring width 6, size 80 and oval
        // (13, 3, 87, 77).
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        oval.set(left, top, left + size - ringWidth, top + size - ringWidth);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.views_ring_background));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_FF4E00));
        // Starts at -90 degrees, which is the top, and sweeps clockwise 360 × progress / MAX
        // degrees, so 25 gives 90.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        // Resets the stroke for the fill pass. Style and colour are set anew on every draw, so no
        // draw inherits leftover paint state.
        paint.setStrokeWidth(0);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_1A1A1A));
        // The text size is a quarter of the ring's side.
        paint.setTextSize(size / 4);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Subtracting half of descent + ascent puts the text's vertical middle on the view's
        // centre line.
        canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
