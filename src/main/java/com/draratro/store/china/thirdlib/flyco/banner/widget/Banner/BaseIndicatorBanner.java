/*
 * Adds a row of dot indicators to BaseBanner, with one ImageView per item. The dot at the current
 * position shows the selected drawable and all others show the unselected one. Style 1, the
 * default, builds rounded color shapes whenever the indicator is created; style 0 uses drawable
 * resources. onCreateIndicator rebuilds the row from items and currentPosition.
 * setCurrentIndicator then repaints the row and, when a select animator class is set, animates the
 * newly selected dot and the previous one. Setters convert dp to pixels and return this for
 * chaining.
 */
package com.draratro.store.china.thirdlib.flyco.banner.widget.Banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.store.china.R;
import com.draratro.store.china.thirdlib.flyco.banner.anim.BaseAnimator;
import com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;

/**
 * Description:add indicator to banner
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    /**
     * 1 builds shapes from the color and radius fields; 0 loads drawable resources.
     */
    private int indicatorStyle;
    protected int indicatorWidth;
    protected int indicatorHeight;
    protected int indicatorGap;
    protected int indicatorCornerRadius;
    protected int selectedColor;
    protected int unselectedColor;
    /**
     * One instance is shared by every unselected dot; the same holds for selectDrawable with the
     * selected dot.
     */
    private Drawable unselectDrawable;
    private Drawable selectDrawable;
    private LinearLayout indicatorLayout;
    /**
     * Kept in item order so that a list index equals a banner position.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Stored as classes and instantiated on each transition, so every animation gets a fresh
     * animator.
     */
    private Class<? extends BaseAnimator> selectAnimator;
    private Class<? extends BaseAnimator> unselectAnimator;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults: style 1, 6dp dots with 6dp gaps, 3dp corners, opaque white when selected and
        // semi-transparent white when unselected.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseIndicatorBanner);
        indicatorStyle = ta.getInt(R.styleable.BaseIndicatorBanner_bb_indicatorStyle, 1);
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorWidth, dp2px(6.0f));
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorHeight, dp2px(6.0f));
        indicatorGap = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorGap, dp2px(6.0f));
        indicatorCornerRadius = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorCornerRadius, dp2px(3.0f));
        selectedColor = ta.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorSelectColor, Color.parseColor("#ffffff"));
        unselectedColor = ta.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorUnselectColor, Color.parseColor("#88ffffff"));
        int selectDrawableRes = ta.getResourceId(R.styleable.BaseIndicatorBanner_bb_indicatorSelectRes, 0);
        int unselectDrawableRes = ta.getResourceId(R.styleable.BaseIndicatorBanner_bb_indicatorUnselectRes, 0);
        ta.recycle();
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        // Must run after indicatorStyle is read, because it loads resources only in style 0; a
        // resource id of 0 leaves that drawable unset.
        setIndicatorDrawables(unselectDrawableRes, selectDrawableRes);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public View onCreateIndicator() {
        // Shapes are rebuilt here so that changes to the color and radius fields made before this
        // call take effect.
        if (indicatorStyle == 1) {
            unselectDrawable = createGradientDrawable(unselectedColor, indicatorCornerRadius);
            selectDrawable = createGradientDrawable(selectedColor, indicatorCornerRadius);
        }
        int size = items.size();
        // Clearing both lists first keeps the child views and indicatorViews in step when the row
        // is rebuilt for a new item set.
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(i == currentPosition ? selectDrawable : unselectDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            // The gap goes only before the second and later dots; for example, 3 dots of 6px with
            // 6px gaps span 6+6+6+6+6 = 30px.
            params.leftMargin = i == 0 ? 0 : indicatorGap;
            indicatorLayout.addView(imageView, params);
            indicatorViews.add(imageView);
        }
        // Runs the selection logic, including any animator, for the current position.
        setCurrentIndicator(currentPosition);
        return indicatorLayout;
    }

    @Override
    public void setCurrentIndicator(int position) {
        // Every dot is repainted before any animation, so only the dot at position shows the
        // selected drawable.
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageDrawable(i == position ? selectDrawable : unselectDrawable);
        }
        try {
            if (selectAnimator != null) {
                // If the position is unchanged, only the selected dot animates; otherwise the dot
                // at lastPosition is animated as well.
                if (position == lastPosition) {
                    selectAnimator.newInstance().playOn(indicatorViews.get(position));
                } else {
                    selectAnimator.newInstance().playOn(indicatorViews.get(position));
                    if (unselectAnimator == null) {
                        // With no unselect animator, the select animation is replayed through
                        // ReverseInterpolator to undo it on the old dot.
                        selectAnimator.newInstance().setInterpolator(new ReverseInterpolator()).playOn(indicatorViews.get(lastPosition));
                    } else {
                        unselectAnimator.newInstance().playOn(indicatorViews.get(lastPosition));
                    }
                }
            }
        } catch (Exception e) {
            // Failures from newInstance and out-of-range positions are printed and swallowed, and
            // the drawables already set stay as they are.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorWidth(float indicatorWidth) {
        // Stored in pixels; like the other size setters, this takes effect the next time
        // onCreateIndicator builds the row.
        this.indicatorWidth = dp2px(indicatorWidth);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = dp2px(indicatorHeight);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorGap(float indicatorGap) {
        this.indicatorGap = dp2px(indicatorGap);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = dp2px(indicatorCornerRadius);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorDrawables(int unselectDrawableRes, int selectDrawableRes) {
        try {
            // Ignored unless the style is 0, so in the default style 1 these resources have no
            // effect.
            if (indicatorStyle != 0) return (T) this;
            // An id of 0 keeps the current drawable.
            if (selectDrawableRes != 0)
                this.selectDrawable = getResources().getDrawable(selectDrawableRes);
            if (unselectDrawableRes != 0)
                this.unselectDrawable = getResources().getDrawable(unselectDrawableRes);
            return (T) this;
        } catch (Resources.NotFoundException e) {
            // A missing resource is printed, and the method still returns this, keeping the
            // earlier drawables.
            e.printStackTrace();
            return (T) this;
        }
    }

    /**
     * Size comes from the ImageView's layout params, so the shape only needs a color and a radius.
     */
    protected GradientDrawable createGradientDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Runs time backwards: 0 maps to 1 and 0.25 maps to 0.75, while abs keeps the result
            // non-negative for inputs above 1.
            return Math.abs(1.0f - value);
        }
    }
}
