/*
 * Lays both pages out at fixed places shifted by one value, offset: the first page fills the view,
 * the second sits right below it, and raising offset to getMaxOffset slides both up.
 * canScrollVertically decides whether a touch scrolls the children or drags the pages; a drag
 * moves offset by 0.8 of the finger. On release, settle picks the target page, flips expanded,
 * tells the listener and starts the Scroller, which computeScroll feeds back into setOffset frame
 * by frame.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically (its first two children). Pulling up at the end of the first page
 * slides the second page in (onDragExpanded); pulling down at the top of the second page brings
 * the first back (onDragCollapsed). The second page stops topDistance below the top.
 */
public class DragLayout extends ViewGroup {

    public interface DragListener {
        void onDragExpanded();

        void onDragCollapsed();
    }

    private static final float DRAG_RATE = 0.8f;
    private static final int ANIMATION_DURATION = 300;

    private final int touchSlop;
    /**
     * 80 dp in pixels: how far, in offset, a drag must pull before release switches pages.
     */
    private final int switchDistance;
    private final Scroller scroller;

    private View firstPage;
    private View secondPage;
    private DragListener dragListener;

    private int topDistance;
    /**
     * How far the pages are moved up: 0 shows the first page, getMaxOffset() the second.
     */
    private int offset;
    /**
     * The page the layout shows or is settling to; settle flips it when the animation starts, not
     * when it ends.
     */
    private boolean expanded;
    private boolean dragging;
    private float downY;
    private float lastY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        switchDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
        requestLayout();
    }

    public void setNextPageListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Shows the first page again at once.
     */
    public void resetPage() {
        scroller.forceFinished(true);
        expanded = false;
        setOffset(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pages are read once after inflation; a missing child stays null, and every use of
        // them checks for that.
        firstPage = getChildAt(0);
        secondPage = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (firstPage != null)
            firstPage.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (secondPage != null)
            secondPage.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - topDistance), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (expanded && !dragging && scroller.isFinished())
            offset = getMaxOffset();
        if (firstPage != null)
            firstPage.layout(0, -offset, width, height - offset);
        if (secondPage != null)
            secondPage.layout(0, height - offset, width, height - offset + secondPage.getMeasuredHeight());
    }

    private int getMaxOffset() {
        return Math.max(0, getHeight() - topDistance);
    }

    private void setOffset(int newOffset) {
        // Clamps to 0..getMaxOffset, then shifts both pages by the difference without a layout
        // pass; going from 300 to 340 gives delta -40, moving both up 40 pixels.
        newOffset = Math.max(0, Math.min(getMaxOffset(), newOffset));
        int delta = offset - newOffset;
        offset = newOffset;
        if (firstPage != null)
            firstPage.offsetTopAndBottom(delta);
        if (secondPage != null)
            secondPage.offsetTopAndBottom(delta);
        invalidate();
    }

    /**
     * Whether the view or one of its descendants can still scroll in that direction (1 down, -1
     * up).
     */
    private static boolean canScrollVertically(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE)
            return false;
        // A visible view counts if it or any of its descendants can scroll, searched depth-first,
        // so a nested list deep in a page still holds off the drag.
        if (view.canScrollVertically(direction))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollVertically(group.getChildAt(i), direction))
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A down during an animation stops the pages where they are and takes over the
                // gesture at once.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // On the first page only an upward pull counts, and only once nothing in it
                    // can scroll further down; on the second page only a downward pull counts,
                    // once it is at its top.
                    if (!expanded && dy < 0 && !canScrollVertically(firstPage, 1)) {
                        dragging = true;
                    } else if (expanded && dy > 0 && !canScrollVertically(secondPage, -1)) {
                        dragging = true;
                    }
                    // Reset on every move past the slop, so once dragging starts the pages move
                    // from here rather than jumping by the slop distance.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    settle();
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: the drag can still start from here
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    float dy = event.getY() - downY;
                    dragging = (!expanded && dy < 0) || (expanded && dy > 0);
                    lastY = event.getY();
                }
                if (dragging) {
                    // A finger moving down lowers offset; at rate 0.8 a 50 px move changes offset
                    // by 40.
                    setOffset(offset - (int) ((event.getY() - lastY) * DRAG_RATE));
                    lastY = event.getY();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    settle();
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }

    /**
     * After a drag: switches page when it was pulled past switchDistance, else goes back.
     */
    private void settle() {
        int target;
        if (!expanded) {
            target = offset > switchDistance ? getMaxOffset() : 0;
        } else {
            // On the second page the pull is measured down from the maximum: going back needs
            // offset to drop more than switchDistance below it.
            target = getMaxOffset() - offset > switchDistance ? 0 : getMaxOffset();
        }
        scroller.startScroll(0, offset, 0, target - offset, ANIMATION_DURATION);
        invalidate();
        boolean nowExpanded = target != 0;
        if (nowExpanded != expanded) {
            expanded = nowExpanded;
            if (dragListener != null) {
                if (expanded)
                    dragListener.onDragExpanded();
                else
                    dragListener.onDragCollapsed();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
