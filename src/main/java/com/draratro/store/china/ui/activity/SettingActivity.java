/*
 * Shows the settings screen by placing SettingFragment in the flSetting container of its layout.
 */
package com.draratro.store.china.ui.activity;

import android.os.Bundle;

import com.draratro.store.china.R;
import com.draratro.store.china.ui.fragment.SettingFragment;

/**
 * 设置: the screen of the main screen's "More" tab, holding SettingFragment under a title bar.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The lookup by tag finds the fragment the system restores after recreation, so a second
        // copy is never added on top of it.
        if (getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flSetting, new SettingFragment(), SettingFragment.class.getName())
                    .commit();
        }
    }
}
