/*
 * Delayed task that finishes the LoginActivity held by the given LoginClickListener.
 */
package com.draratro.store.china.ui.activity;

class LoginFinishRunnable implements Runnable {
    final LoginClickListener listener;

    LoginFinishRunnable(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
