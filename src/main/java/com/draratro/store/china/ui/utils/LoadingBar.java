/*
 * Progress bar that draws seven small rectangles in a row and moves a highlight along them. A
 * background thread sends an empty message to animHandler every 50 ms. The handler is bound to the
 * looper of the thread that builds the view, and it advances currentIndex. onDraw asks for another
 * draw after every pass and paints each cell by comparing its index with currentIndex. Attaching
 * the view, or any visibility other than GONE, restarts the thread through resume; detaching or
 * GONE sets stopped and interrupts it.
 */
package com.draratro.store.china.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.LogUtil;

public class LoadingBar extends View {
    private Thread animThread;
    /**
     * Checked by the animation thread on each loop pass; stopAnimation sets it and resume clears
     * it.
     */
    private boolean stopped = false;
    // 计时器
    private int currentIndex = 0;
    // cellcount
    private int cellCount = 7;
    // measured width and height
    private int measuredWidth;
    private int measuredHeight;
    private float barWidth;
    private float cellHeight;

    private float offsetX;
    private float offsetY;

    public LoadingBar(Context context) {
        super(context);
        init();
    }

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Fixes the size at 100 by 30 dp. cellHeight is half the height, taken with integer division,
     * so 45 px gives 22. barWidth and cellHeight are set only here, so later size changes do not
     * rescale the cells.
     */
    public void init() {
        setEnabled(false);
        measuredWidth = (int) DensityUtil.dpToPx(getContext(), 100);
        measuredHeight = (int) DensityUtil.dpToPx(getContext(), 30);
        cellHeight = measuredHeight / 2;
        barWidth = measuredWidth;
    }

    // 定时器
    /**************** 动画 ******************/
    @SuppressLint("HandlerLeak")
    // 动画处理
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // currentIndex cycles through 0 to 14, so 14 goes to 15 % 15 = 0. From 8 to 14 every
            // cell is behind the highlight and drawn white, which gives a pause before the next
            // sweep.
            currentIndex = ++currentIndex % (cellCount*2+1);
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cellCount; i++) {
            drawCell(canvas, i);
        }
        // Requesting a redraw on every draw keeps the view repainting, so each new currentIndex
        // shows up without the handler calling invalidate.
        invalidate();
    }

    /**
     * 画 格子
     *
     * @param canvas
     * @param index
     */
    private void drawCell(Canvas canvas, int index) {
        Paint cellPaint = new Paint();
        cellPaint.setColor(cellColor(index));
        cellPaint.setStyle(Paint.Style.FILL);

        // Cell i starts at barWidth/28 plus i sevenths of the width and is barWidth/15 wide. With
        // barWidth 100, cell 2 spans about 32.1 to 38.8.
        offsetX = barWidth / 28f;
        offsetY = measuredHeight / 2f - cellHeight / 2;

        float x = 0;
        float x1 = 0;
        float y = 0;
        float y1 = 0;
        // All branches share the same x span and differ only in height, each centred in
        // cellHeight. With cellHeight 15, the current cell is 15 tall, the one just behind it is
        // 12 tall from offsetY+1.5, and the rest are 9 tall from offsetY+3.
        if (currentIndex == index) {
            x = offsetX + (barWidth * index)/cellCount;
            x1 = x + (barWidth / (cellCount*2+1));
            y = offsetY;
            y1 = y + cellHeight;
        } else if (currentIndex < index) {
            x = offsetX + (barWidth * index)/cellCount;
            x1 = x + (barWidth / (cellCount*2+1));
            y = offsetY + cellHeight / 5;
            y1 = y + cellHeight * 3 / 5;
        } else if (currentIndex - index == 1) {
            x = offsetX + (barWidth * index)/cellCount;
            x1 = x + (barWidth / (cellCount*2+1));
            y = offsetY + cellHeight / 10;
            y1 = y + cellHeight * 4 / 5;
        } else {
            x = offsetX + (barWidth * index)/cellCount;
            x1 = x + (barWidth / (cellCount*2+1));
            y = offsetY + cellHeight / 5;
            y1 = y + cellHeight * 3 / 5;
        }
        canvas.drawRect(x, y, x1,y1,cellPaint);
    }

    private int cellColor(int index) {
        // Color.alpha(0) returns 0, which as a colour int is fully transparent, so cells ahead of
        // the highlight are invisible; the current cell and the one just behind it are blue, and
        // older ones are white.
        return currentIndex == index ? Color.rgb(0, 150, 200) : (currentIndex < index) ? Color.alpha(0)
                : (currentIndex - index == 1 ? Color.rgb(0, 150, 200) : Color.rgb(255, 255, 255));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the stored fields.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /******************* lifecycle *****************/
    @Override
    protected void onAttachedToWindow() {
        LogUtil.debug(this, "onAttachedToWindow");
        resume();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set the flag signaling the thread should stop
        LogUtil.debug(this, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Stop the thread
     */
    void stopAnimation() {
        stopped = true;
        // interrupt the animation thread; this is needed because the thread may be waiting (sleeping)
        if (animThread != null) {
            animThread.interrupt();
        }
    }

    /**
     * Start the animation thread
     */
    void resume() {
        // Interrupting the previous thread before clearing stopped makes the old loop exit instead
        // of running beside the new one.
        stopAnimation();
        stopped = false;
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        LogUtil.debug(this, "onVisibilityChanged");
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE also resumes the animation, and startAnimation then sets the view back to
        // VISIBLE.
        if (visibility == GONE) {
            stopAnimation();
        } else {
            resume();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only these fields follow the new size; barWidth and cellHeight keep their init values.
        measuredWidth = w;
        measuredHeight = h;
    }

    /****************** 开始动画 *******************/
    public void startAnimation() {
        setVisibility(VISIBLE);
        animThread = new Thread(new Runnable() {
            public void run() {
                // an interrupt ends this thread even when resume() has already cleared stopped
                while (!stopped && !Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(50);
                        animHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        // Restores the interrupt flag that sleep cleared, so the loop condition
                        // sees it and the thread ends.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }, "Progress");
        animThread.start();
    }
}
