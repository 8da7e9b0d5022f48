/*
 * Shows a list as swipeable pages that turn by themselves. Callers configure the banner through
 * chainable setters, then call startScroll. startScroll builds the adapter, the indicator and the
 * page listener, and posts the scroll task on a main-thread Handler. Each page change updates
 * currentPosition and lastPosition and refreshes the bottom bar through the subclass hooks. A
 * touch holds the timer, while pauseScroll and detaching from the window stop it. Nothing is built
 * before startScroll runs.
 */
package com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the banners: a ViewPager of the item views made for the source list, scrolling on by
 * itself every period, with a bottom bar holding a title and the indicator.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected Context context;
    protected List<E> items = new ArrayList<>();
    /**
     * Index of the page now shown. The page listener keeps it current, and startScroll clamps it
     * into the list.
     */
    protected int currentPosition;
    protected int lastPosition;
    private ViewPager viewPager;
    private LinearLayout bottomBar;
    private TextView titleView;
    private LinearLayout indicatorContainer;
    /**
     * Milliseconds. scrollTask reads it again on each run, so a new value applies from the next
     * tick.
     */
    private long period = 5000;
    private boolean autoScrollEnable = true;
    /**
     * True only between a startScroll that started the timer and the next pauseScroll. An ended
     * touch re-posts the task only when this is true, so a paused banner stays still after a tap.
     */
    private boolean scrolling = false;
    private boolean barShowWhenLast = true;
    private OnItemClickL onItemClickL;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Bound to the main Looper, so scrollTask always changes the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Turns one page and then re-posts itself, so a single post keeps the banner turning until
     * pauseScroll removes it. The modulo wraps the last page back to the first: with 3 items,
     * position 2 goes to (2+1)%3 = 0. With one item or none it still re-posts but changes nothing.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem((currentPosition + 1) % items.size());
            }
            handler.postDelayed(this, period);
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the views in code. The bar is added after the pager and aligned to the bottom, so it
     * lies over the pages. The title takes the width left over (weight 1) beside the indicator.
     */
    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER);
        bottomBar.addView(indicatorContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);
        barPadding(10, 6, 10, 6);
    }

    /**
     * The view of the page at position.
     */
    public abstract View createItemView(int position);

    /**
     * Fills the bar's title for the page at position (the title shows only when it has text).
     */
    public abstract void bindTitle(TextView tv, int position);

    /**
     * The indicator view put into the bottom bar.
     */
    public abstract View onCreateIndicator();

    /**
     * Shows position as the selected one in the indicator.
     */
    public abstract void setCurrentIndicator(int position);

    /**
     * The unchecked cast holds because the bound makes T the subclass itself, which lets calls
     * chain on the subclass type.
     */
    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        // A null source becomes an empty list, so size checks never meet null. A non-null list is
        // kept as it is, not copied.
        items = list == null ? new ArrayList<E>() : list;
        return (T) this;
    }

    /**
     * Time between two automatic page changes, in milliseconds.
     */
    @SuppressWarnings("unchecked")
    public T setPeriod(long period) {
        this.period = period;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return (T) this;
    }

    /**
     * Whether the bottom bar still shows on the last page.
     */
    @SuppressWarnings("unchecked")
    public T setBarShowWhenLast(boolean barShowWhenLast) {
        this.barShowWhenLast = barShowWhenLast;
        return (T) this;
    }

    /**
     * Padding of the bottom bar, in dp.
     */
    @SuppressWarnings("unchecked")
    public T barPadding(float left, float top, float right, float bottom) {
        bottomBar.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        return (T) this;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Builds the pages and the indicator for the source list and starts the automatic scroll.
     */
    public void startScroll() {
        // Clears any pending task first, so a second startScroll never leaves two tasks turning
        // pages at double speed.
        pauseScroll();
        // Keeps the page inside the new list: with 5 items, position 7 becomes 4. With no items,
        // max(-1, 0) gives 0.
        currentPosition = Math.min(currentPosition, Math.max(items.size() - 1, 0));
        lastPosition = currentPosition;
        // Drops the listener from an earlier call, which would otherwise fire twice per change. It
        // also drops any listener added directly through getViewPager.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(new InnerAdapter());
        // Moves without animation, and before the listener is added, so restoring the page is not
        // reported as a page change.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                lastPosition = currentPosition;
                currentPosition = position;
                updateBar();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
        indicatorContainer.removeAllViews();
        // The subclass supplies one indicator view for the whole bar, and only when there are
        // items. Afterwards only setCurrentIndicator moves its selection.
        if (!items.isEmpty()) {
            indicatorContainer.addView(onCreateIndicator());
        }
        updateBar();
        if (autoScrollEnable && items.size() > 1) {
            scrolling = true;
            handler.postDelayed(scrollTask, period);
        }
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * Runs on startScroll and on every page change. The title is cleared before bindTitle, so a
     * page that sets no text does not show the previous page's title. An empty list always hides
     * the whole bar.
     */
    private void updateBar() {
        if (items.isEmpty()) {
            bottomBar.setVisibility(GONE);
            return;
        }
        setCurrentIndicator(currentPosition);
        titleView.setText(null);
        bindTitle(titleView, currentPosition);
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE);
        boolean last = currentPosition == items.size() - 1;
        bottomBar.setVisibility(last && !barShowWhenLast ? GONE : VISIBLE);
    }

    /**
     * A touch holds the automatic scroll; it goes on when the finger leaves.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watches the touch before the ViewPager gets it, so a page held under a finger is not
        // turned away. When the finger lifts, a full period is posted again after removing the old
        // post. The next automatic change therefore comes one period after release, and no second
        // task is left behind.
        if (autoScrollEnable && items.size() > 1) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, period);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Takes scrollTask, and with it this view, out of the main-thread queue once the banner
        // leaves the window. Nothing here restarts it, so startScroll must be called again after
        // reattaching.
        pauseScroll();
        super.onDetachedFromWindow();
    }

    protected int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 +
        // 0.5, giving 17 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page view is made fresh by the subclass. Its click listener captures the
            // position and looks up onItemClickL only at tap time, so setOnItemClickL may be
            // called after startScroll.
            View itemView = createItemView(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is not reused; visiting it again calls createItemView again.
            container.removeView((View) object);
        }
    }
}
