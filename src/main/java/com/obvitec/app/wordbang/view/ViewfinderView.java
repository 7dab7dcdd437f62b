/*
 * Draws a scan viewfinder. The framing rectangle is read from the CameraManager singleton on every
 * draw, the area outside it is dimmed, and a border is painted just inside its edges.
 * drawViewfinder only requests a redraw, so a changed framing rect shows up on the next frame.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.camera.CameraManager;

/**
 * 扫码取景框：框外半透明遮罩和框边。
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int LINE_WIDTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int frameColor;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameColor = context.getResources().getColor(R.color.common_orange);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, while the left and right strips run only
        // between frame.top and frame.bottom, so no pixel is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // Each border side is LINE_WIDTH pixels thick and drawn inside the frame, so it covers the
        // frame's own edge pixels rather than the dimmed mask.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + LINE_WIDTH, paint);
        canvas.drawRect(frame.left, frame.bottom - LINE_WIDTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + LINE_WIDTH, frame.bottom, paint);
        canvas.drawRect(frame.right - LINE_WIDTH, frame.top, frame.right, frame.bottom, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
