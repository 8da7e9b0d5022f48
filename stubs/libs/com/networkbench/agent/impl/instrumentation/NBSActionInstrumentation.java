// Stand-in for NetworkBench's click-event instrumentation: the enter/exit hooks record nothing
// and let the click handler run as it is.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
