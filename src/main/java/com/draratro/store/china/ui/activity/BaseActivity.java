/*
 * Base for the app's activities. It reports every lifecycle step to AppLifecycleTracker, styles
 * the system bars, and wires up a shared title bar after each setContentView. onCreate resolves
 * the status bar height, first from the session cache and then from the system dimension.
 * applyStatusBarColor lets content draw under the status bar, and onStart then pushes appBar down
 * by that height. bindBars finds optional bar views by id, so layouts without them still work. The
 * back key and the left bar button both go through goBack, and onActivityResult can forward a
 * result Intent to a class named in its extras.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.draratro.store.china.R;
import com.draratro.store.china.app.AppLifecycleTracker;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.lib.util.LogUtil;

/**
 * BaseActivity
 * activity基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Intent extra whose string, when present, replaces the activity title in the bar title view
     * (see bindBars).
     */
    public static final String INTENT_TITLE = "com.draratro.store.china.INTENT_TITLE";
    /**
     * Extra holding a Class; on RESULT_OK, onActivityResult starts the returned Intent again,
     * aimed at that class.
     */
    public static final String RESULT_OK_TARGET_CLASS = "com.draratro.store.china.RESULT_OK_TARGET_CLASS";
    /**
     * Same as the OK target, but checked only for RESULT_CANCELED.
     */
    public static final String RESULT_CANCELED_TARGET_CLASS = "com.draratro.store.china.RESULT_CANCELED_TARGET_CLASS";
    /**
     * Height in pixels, shared by all activities; 0 means not yet known, which triggers the
     * lookups in onCreate and onWindowFocusChanged.
     */
    public static int statusBarHeight = 0;
    /**
     * True only between onResume and onPause or onDestroy; read by isFront.
     */
    private boolean resumed;
    /**
     * Color that bindBars applies to the status bar. onCreate resets it to black, so a subclass
     * must change it after super.onCreate and before setContentView for it to stick.
     */
    private int statusColor = 0;
    protected TextView titleView;
    protected View appBar;
    protected View titleBar;
    protected View leftBarView;
    protected View rightBarView;
    /**
     * Set once applyStatusBarColor has made the layout draw under the status bar; onStart then
     * offsets appBar by statusBarHeight.
     */
    boolean statusBarTinted = false;

    public int getStatusColor() {
        return this.statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    /**
     * Changes the window color without updating statusColor, so a later setContentView (via
     * bindBars) restores the stored color. Does nothing below API 21.
     */
    public void setStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefer the cached height; only when it is 0 read the system dimension and cache it for
        // later activities.
        statusBarHeight = AppSession.getStatusBarHeight();
        if (statusBarHeight == 0) {
            AppSession.setStatusBarHeight(statusBarHeight = getStatusBarHeight());
        }
        statusColor = Color.BLACK;
        AppLifecycleTracker.getInstance().onActivityCreated(this);

        applyNavigationBarStyle();
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are required
     * for setStatusBarColor to take effect. LAYOUT_FULLSCREEN with LAYOUT_STABLE places content
     * under the status bar, which is why onStart must push appBar down. Below API 21 nothing
     * changes, not even statusBarTinted.
     */
    protected void applyStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarTinted = true;
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            statusColor = color;
        }
    }

    /**
     * Runs from onCreate for every subclass and paints the navigation bar black on API 21+.
     */
    protected void applyNavigationBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }

    }

    protected void onViewsReady() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Bars are bound after inflation so that findViewById can see the new layout's views.
        super.setContentView(layoutResID);
        bindBars();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindBars();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLifecycleTracker.getInstance().onActivityStarted(this);
        // Runs on every start; setting the same top margin again is harmless. appBar's layout
        // params must be MarginLayoutParams or the cast throws.
        if (appBar != null) {
            if (statusBarTinted) {
                ((ViewGroup.MarginLayoutParams) appBar.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        // Set before super and the tracker call, so code running inside them already sees
        // isFront() as true.
        resumed = true;
        super.onResume();
        AppLifecycleTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        AppLifecycleTracker.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLifecycleTracker.getInstance().onActivityStopped(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppLifecycleTracker.getInstance().onActivityFinished(this);
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        super.onDestroy();
        AppLifecycleTracker.getInstance().onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back event is consumed and routed to goBack. Repeats from a held key, and
        // all other keys, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Default back action; overriding it changes both the back key and the left bar button.
     */
    protected void goBack() {
        finish();
    }

    /**
     * Reapplies statusColor, then binds the bar views by id. Each view stays null when the layout
     * lacks it, and the null checks below keep such layouts working.
     */
    protected void bindBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(statusColor);
        }

        appBar = findViewById(R.id.appBar);
        titleBar = findViewById(R.id.titleBar);
        leftBarView = findViewById(R.id.llBarLeft);
        rightBarView = findViewById(R.id.llBarRight);

        titleView = (TextView) findViewById(R.id.tvBarTitle);

        if (leftBarView != null) {
            leftBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    goBack();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (titleView != null) {
            // The extra wins over the activity's own title. For example, a caller passing
            // INTENT_TITLE shows that text instead of the manifest label.
            String intentTitle = getIntent().getStringExtra(INTENT_TITLE);
            if (intentTitle != null) {
                titleView.setText(intentTitle);
            } else {
                titleView.setText(getTitle());
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; getIdentifier returns 0 when it
     * is not found, and the result is then 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.debug("onWindowFocusChanged:" + getStatusBarHeight());
        super.onWindowFocusChanged(hasFocus);
        // Fallback when both lookups gave 0: once the window is laid out, the top of the visible
        // display frame is the status bar's bottom edge.
        if (statusBarHeight == 0) {
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
            int contentViewTop =
                    window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            int titleBarHeight = contentViewTop - statusBarHeight;

            System.out.println(statusBarHeight + "..." + contentViewTop + "..." + titleBarHeight);
        }
        // Only a nonzero height is cached, so a later activity retries.
        if (statusBarHeight != 0) {
            AppSession.setStatusBarHeight(statusBarHeight);
        }
    }

    protected void setBarTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public boolean isFront() {
        return resumed;
    }

    /**
     * A null Intent is ignored. If the returned Intent names a target class for its result code,
     * the same Intent, with all its extras, is started against that class; otherwise nothing more
     * happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK && data.getSerializableExtra(RESULT_OK_TARGET_CLASS) != null) {
                data.setClass(this, (Class<?>) data.getSerializableExtra(RESULT_OK_TARGET_CLASS));
                startActivity(data);
            } else if (resultCode == RESULT_CANCELED && data.getSerializableExtra(RESULT_CANCELED_TARGET_CLASS) != null) {
                data.setClass(this, (Class<?>) data.getSerializableExtra(RESULT_CANCELED_TARGET_CLASS));
                startActivity(data);
            }
        }
    }


}
