/*
 * Adds handling for an expired login to a screen's server calls. The base onError runs first. A
 * LoginExpiredException then shows its message and starts LoginActivity through the intent given
 * at construction. The same intent object is reused, so any extras or flags the caller put on it
 * reach the login screen.
 */
package com.draratro.store.china.rx.subscriber;

import android.app.Activity;
import android.content.Intent;

import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.exception.LoginExpiredException;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.LoginActivity;

/**
 * A subscriber for server calls of a screen: when the login has expired it tells so and opens
 * the login screen with the given intent (its extras travel along); other errors are left to the
 * subclass.
 */
public abstract class ActivitySubscriber<T> extends BaseSubscriber<T> {
    protected final Activity activity;
    private final Intent loginIntent;

    public ActivitySubscriber(Activity activity, Intent loginIntent) {
        this.activity = activity;
        this.loginIntent = loginIntent;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Nothing is shown while the screen is finishing, so a page that is already closing opens
        // no toast and no login screen.
        if (e instanceof LoginExpiredException && !activity.isFinishing()) {
            ToastUtils.showError(e.getMessage());
            // setClass replaces any component the intent already had, so it always targets
            // LoginActivity.
            loginIntent.setClass(activity, LoginActivity.class);
            activity.startActivity(loginIntent);
        }
    }
}
