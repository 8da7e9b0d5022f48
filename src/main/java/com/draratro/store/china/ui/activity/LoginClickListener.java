/*
 * Click handler for a LoginActivity control that cancels login. It posts LoginEvent.CANCELED on
 * RxBus, then finishes the activity 500 ms later through LoginFinishRunnable, giving subscribers
 * time to receive the event while the activity still exists.
 */
package com.draratro.store.china.ui.activity;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.draratro.store.china.event.LoginEvent;
import com.draratro.store.china.event.RxBus;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        RxBus.post(LoginEvent.CANCELED);
        new Handler().postDelayed(new LoginFinishRunnable(this), 500);
        NBSActionInstrumentation.onClickEventExit();
    }
}
