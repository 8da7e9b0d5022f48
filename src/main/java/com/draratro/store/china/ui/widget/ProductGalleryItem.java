/*
 * Shows a swipeable banner of ImageGallery items with page indicators, built on
 * BaseIndicatorBanner. The constructor reads the indicator colors, sizes, gap and corner radius
 * from the BaseIndicatorBanner styleable into inherited fields, with dp-based defaults.
 * createItemView turns each item into an image page, and createGradientDrawable supplies outlined
 * shapes for the indicators.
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
import com.draratro.store.china.bean.product.ImageGallery;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.BaseIndicatorBanner;

public class ProductGalleryItem extends BaseIndicatorBanner<ImageGallery, ProductGalleryItem> {
	/**
	 * Holds only the page most recently built by createItemView.
	 */
	ImageView galleryImage;
	private ColorDrawable placeholderDrawable;

	public ProductGalleryItem(Context context) {
		this(context, null, 0);
	}

	public ProductGalleryItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductGalleryItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The TypedArray is recycled once every value is read, so all attribute lookups must stay
		// before that call.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseIndicatorBanner);
		placeholderDrawable = new ColorDrawable(Color.parseColor("#555555"));
		selectedColor = typedArray.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorSelectColor, Color.parseColor("#00000000"));
		unselectedColor = typedArray.getColor(R.styleable.BaseIndicatorBanner_bb_indicatorUnselectColor, Color.parseColor("#cbc6c3"));
		indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorWidth, dp2px(5.0F));
		indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorHeight, dp2px(5.0F));
		indicatorGap = typedArray.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorGap, dp2px(5.0F));
		indicatorCornerRadius = typedArray.getDimensionPixelSize(R.styleable.BaseIndicatorBanner_bb_indicatorCornerRadius, dp2px(3.0F));
		typedArray.recycle();
	}

	/**
	 * Left empty, so pages show no title text.
	 */
	@Override
	public void bindTitle(TextView tv, int position) {
	}

	@Override
	public View createItemView(int position) {
		View inflate = View.inflate(context, R.layout.index_template_banner_item, null);
		// The cast requires the inflated layout's root to be an ImageView itself.
		galleryImage = (ImageView) inflate;
		ImageGallery imageGallery = items.get(position);
		galleryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String photoUrl = imageGallery.getS_photo();
		// A null or empty photo URL shows the placeholder instead of starting a load.
		if (!TextUtils.isEmpty(photoUrl)) {
			ImageLoader.loadImage(context, photoUrl, galleryImage);
		} else {
			galleryImage.setImageDrawable(placeholderDrawable);
		}
		return inflate;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each touch asks the grandparent not to intercept, so an enclosing scrolling container
		// does not take swipes from the banner; the banner needs at least two ancestors.
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public GradientDrawable createGradientDrawable(int color, float radius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setColor(color);
		// Every indicator, selected or not, gets a 1 px outline in the unselected default color.
		gradientDrawable.setStroke(1, Color.parseColor("#cbc6c3"));
		return gradientDrawable;
	}


}
