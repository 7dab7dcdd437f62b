/*
 * Paints a pie wedge for progress out of max, starting at the top and sweeping clockwise, inside
 * the largest centred square of the padded area. Each setter stores its value and invalidates, so
 * the wedge is redrawn on the next frame. The colour setter also accepts a colour resource id.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状进度：按progress/max画扇形
 */
public class ProgressPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /**
     * 设置扇形颜色；可以是颜色值，也可以是R.color的资源id
     */
    public void setProgressColor(int color) {
        try {
            // getResourceTypeName throws NotFoundException for an int that is not a resource id,
            // so a plain ARGB value falls through unchanged.
            if ("color".equals(getResources().getResourceTypeName(color))) {
                color = getResources().getColor(color);
            }
        } catch (Resources.NotFoundException e) {
            // not a resource id: a colour value
        }
        paint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or negative values draw nothing, and this check also keeps the sweep from dividing
        // by a zero max.
        if (max <= 0 || progress <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        // The sweep is clamped to a full circle. For example, progress 25 of max 100 gives
        // 360*25/100 = 90 degrees, measured from -90, which is the top.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, true, paint);
    }
}
