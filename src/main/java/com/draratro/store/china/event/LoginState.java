/*
 * Has just these two values, with no unknown or pending state.
 */
package com.draratro.store.china.event;

/**
 * The login state reported by the web pages.
 */
public enum LoginState {
    LOGGED_IN,
    LOGGED_OUT
}
