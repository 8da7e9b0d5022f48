/*
 * Shows the activity_acafe_xieyi layout and sets its bar title to the acafe_xieyi_title string.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ui.activity.BaseActivity;

public class AcafeXieYiActivity extends BaseActivity {

    TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acafe_xieyi);
        titleView = (TextView) findViewById(R.id.tvBarTitle);
        titleView.setText(getResources().getString(R.string.acafe_xieyi_title));
    }
}
