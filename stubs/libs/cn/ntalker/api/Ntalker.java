// Stand-in for the Ntalker (xiaoneng) customer-service chat SDK (cn.ntalker.api.Ntalker): no chat
// service is reachable here, so it only keeps who is logged in, the custom button and the last chat
// asked for; login succeeds for a non-empty user id, startChat needs a login.
package cn.ntalker.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.ntalker.api.inf.outer.OnCustomButtonListener;
import cn.ntalker.manager.bean.ChatParamsBody;
import cn.ntalker.manager.inf.outer.NtalkerCoreCallback;

public class Ntalker {

    /** Error code of login without a user id and of startChat without a login. */
    public static final int ERROR_NOT_LOGGED_IN = 10001;

    private static final Ntalker INSTANCE = new Ntalker();

    private String userId;
    private String userName;
    private OnCustomButtonListener customButtonListener;
    private ChatParamsBody chatParams;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int login(String userId, String userName, NtalkerCoreCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.failed(ERROR_NOT_LOGGED_IN);
            }
            return ERROR_NOT_LOGGED_IN;
        }
        this.userId = userId;
        this.userName = userName;
        if (callback != null) {
            callback.successed();
        }
        return 0;
    }

    public void setCustomButton(OnCustomButtonListener listener) {
        this.customButtonListener = listener;
    }

    /**
     * This stub only records params and logs. It opens no chat window, unlike the SDK's startChat,
     * which opens its chat screen.
     */
    public int startChat(Context context, ChatParamsBody params) {
        if (userId == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        chatParams = params;
        Log.i("Ntalker", "chat for " + userName + " about " + (params == null ? null : params.goodsId));
        return 0;
    }

    public int logout() {
        userId = null;
        userName = null;
        chatParams = null;
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public ChatParamsBody getChatParams() {
        return chatParams;
    }
}
