/*
 * A WebPageBuilder whose only change is the screen that open() starts. The address, title and
 * events are handled as in the base class.
 */
package com.draratro.store.china.ui.activity.web.info;

import android.app.Activity;

import com.draratro.store.china.ui.activity.web.AcafeWebActivity;

/**
 * A page of the photo community (acafe); it opens in AcafeWebActivity.
 */
public class AcafeWebParams extends WebPageBuilder {

    public AcafeWebParams(String url) {
        super(url);
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return AcafeWebActivity.class;
    }
}
