/*
 * Draws a stroked chevron whose point faces the side set by the orientation field, 24dp square by
 * default. The constructor fixes a round-capped 2dp stroke once. setArrowColor and setOrientation
 * change the paint or the field and call invalidate, and onDraw then rebuilds the shared path from
 * the current size, padding and orientation.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron arrow drawn with lines: orientation 0 points left, 1 up, 2 right, 3 down.
 */
public class FreeArrowView extends View {
    public static final int LEFT = 0;
    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Any value other than UP, RIGHT or DOWN draws the left arrow, because onDraw sends it to the
     * default branch.
     */
    private int orientation = LEFT;

    public FreeArrowView(Context context) {
        this(context, null);
    }

    public FreeArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF333333);
        // At density 2 the stroke is 4 pixels wide; onDraw subtracts it twice so the rounded ends
        // stay inside the view.
        paint.setStrokeWidth(2 * density);
    }

    public void setArrowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The arrow fits the smaller padded side less two stroke widths: 48x48 pixels, no padding
        // and a 4-pixel stroke give a side of 40, half 20 and quarter 10. A view too small for the
        // strokes draws nothing.
        float side = Math.min(w, h) - paint.getStrokeWidth() * 2;
        if (side <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float half = side / 2;
        float quarter = side / 4;
        // The path is reused from pass to pass, so reset drops the old segments before three new
        // points are added.
        path.reset();
        switch (orientation) {
            case UP:
                path.moveTo(cx - half, cy + quarter);
                path.lineTo(cx, cy - quarter);
                path.lineTo(cx + half, cy + quarter);
                break;
            case RIGHT:
                path.moveTo(cx - quarter, cy - half);
                path.lineTo(cx + quarter, cy);
                path.lineTo(cx - quarter, cy + half);
                break;
            case DOWN:
                path.moveTo(cx - half, cy - quarter);
                path.lineTo(cx, cy + quarter);
                path.lineTo(cx + half, cy - quarter);
                break;
            default:
                // With the numbers above and centre (24,24), the left arrow runs (34,4) to (14,24)
                // to (34,44).
                path.moveTo(cx + quarter, cy - half);
                path.lineTo(cx - quarter, cy);
                path.lineTo(cx + quarter, cy + half);
                break;
        }
        canvas.drawPath(path, paint);
    }
}
