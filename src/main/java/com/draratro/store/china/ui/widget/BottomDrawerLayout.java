/*
 * Positions three children around one value, dragTop, the header's top: the first child ends at
 * it, the header starts at it and the content follows the header. ViewDragHelper moves the header
 * during drags and settles; onViewPositionChanged shifts the other two by the same dy, and a
 * release picks its stop through restingStatus. moveTo either animates through smoothSlideViewTo
 * and computeScroll or stores status and lets onLayout snap dragTop to it. Every dragTop change
 * reaches the listener as onDragOffset.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.draratro.store.china.ui.activity.BaseActivity;

/**
 * A drawer over a map, rising from the bottom. Its children, in order: the view riding above the
 * drawer (map buttons), the drag view (the header the user drags or taps) and the content (the
 * list). It rests collapsed (only the header shows at the bottom, or nothing when the title is
 * not shown), in the middle (the header at half height) or expanded (the header under the status
 * bar). Tapping the header opens a collapsed drawer to the middle (OnDragStatusChangeListener
 * .onFitMapTap) and a middle one all the way. Every move of the header reports its top.
 */
public class BottomDrawerLayout extends ViewGroup {

    public enum DrawerStatus {
        Collapsed, Middle, Expanded
    }

    public interface OnDragStatusChangeListener {
        void onDragOffset(int top);

        void onFitMapTap();
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private OnDragStatusChangeListener listener;
    /**
     * The stop the drawer rests at or is settling toward; it is set before the header gets there.
     */
    private DrawerStatus status = DrawerStatus.Collapsed;
    private boolean dragEnabled = true;
    private boolean titleShown = true;
    /**
     * -1 before the first layout, so that layout snaps to status and reports.
     */
    private int dragTop = -1;
    private float downX;
    private float downY;
    /**
     * True from a down on the header until the finger moves more than touchSlop on either axis; an
     * up while it holds counts as a tap.
     */
    private boolean tapping;

    public BottomDrawerLayout(Context context) {
        this(context, null);
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the header can be grabbed; the other two children move only because the
                // header moved.
                return dragEnabled && child == getDragView();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the header between the expanded top (smaller y) and the collapsed top;
                // height 1000, header 80 and status bar 60 give a range of 60 to 920.
                return Math.max(expandedTop(), Math.min(collapsedTop(), top));
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // ViewDragHelper counts vertical motion past the slop as a drag only when this
                // range is above zero; it also scales settle durations.
                return getHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dragTop = top;
                // The other two children follow by the same dy without a layout pass, so the three
                // stay stacked during a drag or settle.
                getDragAboveView().offsetTopAndBottom(dy);
                getContentView().offsetTopAndBottom(dy);
                notifyOffset();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                status = restingStatus(releasedChild.getTop(), yvel);
                dragHelper.settleCapturedViewAt(0, topFor(status));
                ViewCompat.postInvalidateOnAnimation(BottomDrawerLayout.this);
            }
        });
    }

    public void setOnDragStatusChangeListener(OnDragStatusChangeListener listener) {
        this.listener = listener;
    }

    public View getDragAboveView() {
        return getChildAt(0);
    }

    public View getDragView() {
        return getChildAt(1);
    }

    private View getContentView() {
        return getChildAt(2);
    }

    public DrawerStatus getStatus() {
        return status;
    }

    /**
     * The header's top when the drawer rests in the middle.
     */
    public int getMiddleTop() {
        return getHeight() / 2;
    }

    private int expandedTop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? BaseActivity.statusBarHeight : 0;
    }

    private int collapsedTop() {
        // It uses the header's measured height, so it is valid only after measure; with the title
        // hidden the header rests just below the bottom edge.
        return titleShown ? getHeight() - getDragView().getMeasuredHeight() : getHeight();
    }

    private int topFor(DrawerStatus drawerStatus) {
        switch (drawerStatus) {
            case Expanded:
                return expandedTop();
            case Middle:
                return getMiddleTop();
            default:
                return collapsedTop();
        }
    }

    /**
     * Where a released header goes: one stop on in the direction of a fling, else the nearest.
     */
    private DrawerStatus restingStatus(int top, float yVelocity) {
        // Relies on the enum order Collapsed, Middle, Expanded, which is also the order of
        // decreasing top, so index+1 means one stop higher on screen.
        DrawerStatus[] stops = DrawerStatus.values();
        int nearest = 0;
        for (int i = 1; i < stops.length; i++) {
            // Strict < keeps the earlier stop on ties; with tops 920, 500 and 60, a release at 710
            // is 210 from both Collapsed and Middle, so Collapsed wins.
            if (Math.abs(topFor(stops[i]) - top) < Math.abs(topFor(stops[nearest]) - top)) {
                nearest = i;
            }
        }
        // A fling needs four times the helper's minimum velocity; negative y velocity means
        // upward.
        float fling = dragHelper.getMinVelocity() * 4;
        // Moves up a stop only when the nearest stop is at or below the header, so a fling never
        // pulls against itself; with the stops above, an upward fling from 480 goes to Expanded
        // while one from 520 stays at Middle.
        if (yVelocity < -fling && topFor(stops[nearest]) >= top && nearest < stops.length - 1) {
            nearest++;
        } else if (yVelocity > fling && topFor(stops[nearest]) <= top && nearest > 0) {
            nearest--;
        }
        return stops[nearest];
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Whether the collapsed drawer still shows its header.
     */
    public void setTitleShown(boolean titleShown) {
        this.titleShown = titleShown;
        requestLayout();
    }

    public void expand(boolean animate) {
        moveTo(DrawerStatus.Expanded, animate);
    }

    public void collapse(boolean animate) {
        moveTo(DrawerStatus.Collapsed, animate);
    }

    public void openDrawer() {
        moveTo(DrawerStatus.Middle, true);
    }

    /**
     * Only the header, at the bottom.
     */
    public void showHeaderMode() {
        moveTo(DrawerStatus.Collapsed, false);
    }

    /**
     * The header and the list, from the middle.
     */
    public void showListMode() {
        moveTo(DrawerStatus.Middle, false);
    }

    private void moveTo(DrawerStatus target, boolean animate) {
        status = target;
        if (getHeight() == 0) {
            // not laid out yet: the first layout puts the header there
            return;
        }
        // smoothSlideViewTo returns false when the header is already at the target; the else then
        // relies on onLayout to snap dragTop to status and report it.
        if (animate && dragHelper.smoothSlideViewTo(getDragView(), 0, topFor(target))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            requestLayout();
        }
    }

    private void notifyOffset() {
        if (listener != null) {
            listener.onDragOffset(dragTop);
        }
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame and asks for another until it ends; each step
        // reaches onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(getDragAboveView(), widthMeasureSpec, heightMeasureSpec);
        measureChild(getDragView(), widthMeasureSpec, heightMeasureSpec);
        // The content gets the height left below an expanded header, so at that stop it reaches
        // exactly to the bottom: 1000 - 60 - 80 = 860.
        int contentHeight = Math.max(0, height - expandedTop() - getDragView().getMeasuredHeight());
        getContentView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Snaps only when no drag or settle is running, so a layout pass during an animation keeps
        // the live position instead of jumping to the target.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && dragTop != topFor(status)) {
            dragTop = topFor(status);
            // told after this layout: the listener may change layout parameters
            post(new Runnable() {
                @Override
                public void run() {
                    notifyOffset();
                }
            });
        }
        int width = r - l;
        View above = getDragAboveView();
        View drag = getDragView();
        above.layout(0, dragTop - above.getMeasuredHeight(), above.getMeasuredWidth(), dragTop);
        drag.layout(0, dragTop, width, dragTop + drag.getMeasuredHeight());
        int contentTop = dragTop + drag.getMeasuredHeight();
        getContentView().layout(0, contentTop, width, contentTop + getContentView().getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View drag = getDragView();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // touches beside the drawer go to the map below
            if (event.getY() < drag.getTop() || event.getY() >= drag.getBottom()) {
                // Returning false on the down also means no later events of this gesture arrive
                // here.
                return false;
            }
            downX = event.getX();
            downY = event.getY();
            tapping = true;
        }
        if (dragEnabled) {
            // Taps are still tracked below when drag is off, but onHeaderTap then ignores them.
            dragHelper.processTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
            tapping = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && tapping) {
            onHeaderTap();
        }
        // Claiming every event that arrives keeps the gesture here, so the move and up events that
        // tap detection needs keep coming.
        return true;
    }

    private void onHeaderTap() {
        if (!dragEnabled) {
            return;
        }
        // An expanded drawer ignores taps; only a drag brings it down.
        if (status == DrawerStatus.Collapsed) {
            moveTo(DrawerStatus.Middle, true);
            if (listener != null) {
                listener.onFitMapTap();
            }
        } else if (status == DrawerStatus.Middle) {
            moveTo(DrawerStatus.Expanded, true);
        }
    }
}
