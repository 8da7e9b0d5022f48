package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * This layout view for "Pull to Refresh" support
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicDefaultHeader g;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		h();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		h();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		h();
	}

	/**
	 * The default header is installed both as the header view and as a UI handler, so it receives
	 * pull-state callbacks.
	 */
	private void h() {
		g = new PtrClassicDefaultHeader(getContext());
		setHeaderView(g);
		addPtrUIHandler(g);
	}

	public PtrClassicDefaultHeader getHeader() {
		return g;
	}

	public void setLastUpdateTimeKey(String key) {
		// Setters forward to the header and do nothing while it is null.
		if (g != null) {
			g.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (g != null) {
			g.setLastUpdateTimeRelateObject(object);
		}
	}
}
