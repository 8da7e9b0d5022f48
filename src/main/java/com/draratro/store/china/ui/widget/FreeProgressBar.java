/*
 * Draws a full-width track and over it a bar whose width is the progress share of the view width.
 * setProgress clamps and invalidates, so onDraw only ever sees 0 to 100.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar showing a page's load progress (0 to 100) over a light track.
 */
public class FreeProgressBar extends View {
    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int progress = 0;

    public FreeProgressBar(Context context) {
        this(context, null);
    }

    public FreeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x1A000000);
        progressPaint.setColor(0xFF0096C8);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, not rejected: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 2dp, while the width takes the size the parent's spec offers.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Dividing by 100f keeps the fraction: a width of 360 at progress 37 fills 133.2 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
    }
}
