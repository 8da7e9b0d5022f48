/*
 * Banner widget built on BaseIndicatorBanner that shows one image page per BannerItem. The
 * constructor first lets the base class set itself up, then replaces its indicator colours and
 * sizes with values from the same styleable, falling back to defaults set here. createItemView
 * builds each page from a layout whose root must be an ImageView. It loads the item's back image
 * through ImageLoader, or shows a grey placeholder when there is none. bindTitle leaves the title
 * view untouched, and createGradientDrawable gives every shape it returns a thin grey outline.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.index.BannerItem;
import com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.draratro.store.china.ui.utils.ImageLoader;

public class BannerView extends BaseIndicatorBanner<BannerItem, BannerView> {

    /**
     * One placeholder drawable is shared by every page that has no image URL.
     */
    private ColorDrawable         placeholderDrawable = null;
    /**
     * Overwritten on each createItemView call, so it refers only to the last page created.
     */
    private ImageView             currentImage        = null;

    public BannerView(Context context){
        this(context, null, 0);
    }

    public BannerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Read after super, so these values replace the base class's indicator settings.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseIndicatorBanner);
        placeholderDrawable = new ColorDrawable(Color.parseColor("#555555"));
        // The default selected colour has zero alpha, so without the attribute the selected
        // indicator shows only the outline added in createGradientDrawable.
        selectedColor = ta.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorSelectColor, Color.parseColor("#00000000"));
        unselectedColor = ta.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorUnselectColor, Color.parseColor("#cbc6c3"));
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorWidth, dp2px(5));
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorHeight, dp2px(5));
        indicatorGap = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorGap, dp2px(5));
        indicatorCornerRadius = ta.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorCornerRadius, dp2px(3));
        ta.recycle();
    }

    @Override
    public void bindTitle(TextView tv, int position) {
    }

    @Override
    public View createItemView(int position) {
        View inflate = View.inflate(context, R.layout.index_template_banner_item, null);
        // The cast needs the layout root to be an ImageView; any other root throws
        // ClassCastException here.
        currentImage = (ImageView) inflate;
        BannerItem item = items.get(position);
        String imgUrl = item.getBackImage();
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(context, imgUrl, currentImage);
        } else {
            currentImage.setImageDrawable(placeholderDrawable);
        }

        return inflate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Defers to the base class without changing touch handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public GradientDrawable createGradientDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // The 1 px stroke is drawn whatever the fill colour is, so a transparent fill still shows
        // a #cbc6c3 ring.
        drawable.setStroke(1, Color.parseColor("#cbc6c3"));
        return drawable;
    }

}
