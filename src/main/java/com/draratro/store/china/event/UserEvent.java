/*
 * A bus event with five defined types and a listener interface. dispatch routes the type to the
 * matching listener method. The empty default methods let a screen implement only onLogin and drop
 * the rest.
 */
package com.draratro.store.china.event;

/**
 * A change of the user: login, logout, a failed or cancelled login, or updated user info.
 */
public class UserEvent extends BaseEvent {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_USER_INFO_UPDATE = 3;
    /**
     * UserManager posts only TYPE_LOGIN and TYPE_LOGOUT; these two reach onLoginFailed and
     * onLoginCancelled only when some other poster sends them.
     */
    public static final int TYPE_LOGIN_FAILED = 4;
    public static final int TYPE_LOGIN_CANCELLED = 5;

    /**
     * onLogin must be handled; the others only where a screen cares.
     */
    public interface UserEventListener {
        /**
         * This is the only abstract method, so the interface can be written as a lambda.
         */
        void onLogin();

        default void onLogout() {
        }

        default void onUserInfoUpdate() {
        }

        default void onLoginFailed() {
        }

        default void onLoginCancelled() {
        }
    }

    public UserEvent(int type) {
        super(type);
    }

    /**
     * Calls the listener's method for this event's type.
     */
    public void dispatch(UserEventListener listener) {
        switch (type) {
            case TYPE_LOGIN:
                listener.onLogin();
                break;
            case TYPE_LOGOUT:
                listener.onLogout();
                break;
            case TYPE_USER_INFO_UPDATE:
                listener.onUserInfoUpdate();
                break;
            case TYPE_LOGIN_FAILED:
                listener.onLoginFailed();
                break;
            case TYPE_LOGIN_CANCELLED:
                listener.onLoginCancelled();
                break;
            // Any other value calls nothing.
            default:
                break;
        }
    }
}
