// Stand-in for Tencent X5's QbSdk (com.tencent.smtt.sdk): there is no X5 core here, so the core is
// never inited and the app's WebViews are the system ones; init reports finished without X5.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // This stub calls both callbacks at once on the caller's thread; the X5 SDK reports
            // them later, asynchronously.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
