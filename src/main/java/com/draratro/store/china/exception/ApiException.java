/*
 * Unchecked, so it can be thrown inside Rx functions and reach onError. The code is optional and
 * stays null with the one-argument constructor.
 */
package com.draratro.store.china.exception;

/**
 * The server answered with a failure code; the message is the server's message.
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String message) {
        this(message, null);
    }

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
