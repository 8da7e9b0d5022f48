/*
 * Fixes the code to "98", so handlers can tell this case apart by getCode as well as by type.
 */
package com.draratro.store.china.exception;

/**
 * The server no longer accepts the login (result code "98"): the user must log in again.
 */
public class LoginExpiredException extends ApiException {
    public LoginExpiredException(String message) {
        super(message, "98");
    }
}
