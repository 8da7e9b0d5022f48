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
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        LogUtil.debug(this, "onNotificationOpened:" + s + "\n" + s1 + "\n" + s2);
        if (!StringUtils.isEmpty(s2)) {
            HashMap<String, String> serializedMap = JsonUtils.fromJson(s2, new TypeToken<HashMap<String, String>>() {
            }.getType(), null);
            if (serializedMap != null && serializedMap.size() > 0) {
                LinkRouter.create(context, serializedMap).open();
            }
        }
    }

    /**
     * 推送通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String s) {
        super.onNotificationRemoved(context, s);
        LogUtil.debug(this, "onNotificationRemoved:" + s);
    }

    /**
     * 推送通知到达回调
     */
    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {
        super.onNotification(context, s, s1, map);
        LogUtil.debug(this, "onNotification:" + s + "\n" + s1 + "\n" + map);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        if (AppSession.isReady()) {
            super.onMessage(context, cPushMessage);
            LogUtil.debug(this, "onMessage:" + cPushMessage.getAppId() + "\n" + cPushMessage.getMessageId() + "\n" + cPushMessage.getTitle() + "\n" + cPushMessage.getContent());

            if (cPushMessage.getContent() != null) {
                HashMap<String, String> serializedMap = JsonUtils.fromJson(cPushMessage.getContent(), new TypeToken<HashMap<String, String>>() {
                }.getType(), null);
                if (serializedMap != null && serializedMap.size() > 0) {
                    LinkRouter.create(context, serializedMap).open();
                }
            }
        }
    }

}
