/*
 * Passes every received intent, with its context, to Analytics.processReferrer so that the
 * referrer the intent carries gets recorded.
 */
package com.draratro.store.china.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;

/**
 * 谷歌推广引用的广播接收器
 */

public class GPBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.processReferrer(context, intent);
    }
}
