/*
 * Pull-to-refresh frame layout in which every constructor installs a classic default header. The
 * header is both the header view and a UI handler, so it follows pull and refresh state. The
 * last-update setters pass a key or a related object on to that header.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * This layout view for "Pull to Refresh" support
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicDefaultHeader header;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initHeader();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	private void initHeader() {
		header = new PtrClassicDefaultHeader(getContext());
		setHeaderView(header);
		// Registering the header as a handler as well lets it receive refresh state changes rather
		// than only being shown.
		addPtrUIHandler(header);
	}

	public PtrClassicDefaultHeader getHeader() {
		return header;
	}

	public void setLastUpdateTimeKey(String key) {
		if (header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}
}
