/*
 * A bus event with three defined types and a Callback. handle calls the Callback method that
 * matches the type, so subscribers need no switch of their own.
 */
package com.draratro.store.china.event;

/**
 * The outcome of a login screen: logged in, logged out or cancelled.
 */
public class LoginEvent extends BaseEvent {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_CANCEL = 3;

    /**
     * One shared instance is enough because the event carries nothing but its type.
     */
    public static final LoginEvent CANCELED = new LoginEvent(TYPE_CANCEL);

    public interface Callback {
        void onLogin();

        void onLogout();

        void onCancel();
    }

    public LoginEvent(int type) {
        super(type);
    }

    /**
     * Calls the callback's method for this event's type.
     */
    public void handle(Callback callback) {
        switch (type) {
            case TYPE_LOGIN:
                callback.onLogin();
                break;
            case TYPE_LOGOUT:
                callback.onLogout();
                break;
            case TYPE_CANCEL:
                callback.onCancel();
                break;
            // Any other type calls nothing.
            default:
                break;
        }
    }
}
