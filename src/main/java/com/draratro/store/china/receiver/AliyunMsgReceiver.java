/*
 * Handles push SDK callbacks for notification arrival, removal and taps, and for data messages. A
 * tap's extras, or a message's content, is parsed as a JSON object of string pairs. A non-empty
 * result goes to LinkRouter, which opens the matching destination. The arrival and removal
 * callbacks only log.
 */
package com.draratro.store.china.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.reflect.TypeToken;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.lib.util.JsonUtils;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息阿里MessageReceiver
 */

public class AliyunMsgReceiver extends MessageReceiver {

    /**
     * 推送通知点击消息回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.debug(this, "onNotificationOpened:" + title + "\n" + summary + "\n" + extraMap);
        // Empty extras mean a plain notification with no link, so a tap only logs.
        if (!StringUtils.isEmpty(extraMap)) {
            HashMap<String, String> linkMap = JsonUtils.fromJson(extraMap, new TypeToken<HashMap<String, String>>() {
            }.getType(), null);
            // A null map, or an empty one such as from "{}", is skipped, so LinkRouter only ever
            // receives at least one entry.
            if (linkMap != null && linkMap.size() > 0) {
                LinkRouter.create(context, linkMap).open();
            }
        }
    }

    /**
     * 推送通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        LogUtil.debug(this, "onNotificationRemoved:" + messageId);
    }

    /**
     * 推送通知到达回调
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        LogUtil.debug(this, "onNotification:" + title + "\n" + summary + "\n" + extraMap);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // A message that arrives before AppSession reports ready is dropped entirely: it is
        // neither passed to the superclass nor routed.
        if (AppSession.isReady()) {
            super.onMessage(context, cPushMessage);
            LogUtil.debug(this, "onMessage:" + cPushMessage.getAppId() + "\n" + cPushMessage.getMessageId() + "\n" + cPushMessage.getTitle() + "\n" + cPushMessage.getContent());

            // Content uses the same JSON link-map format as notification extras.
            if (cPushMessage.getContent() != null) {
                HashMap<String, String> linkMap = JsonUtils.fromJson(cPushMessage.getContent(), new TypeToken<HashMap<String, String>>() {
                }.getType(), null);
                if (linkMap != null && linkMap.size() > 0) {
                    LinkRouter.create(context, linkMap).open();
                }
            }
        }
    }

}
