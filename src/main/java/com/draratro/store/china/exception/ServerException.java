/*
 * Unchecked and carries only a message; unlike ApiException it has no code.
 */
package com.draratro.store.china.exception;

/**
 * The server failed to handle a request (an error status or a failed operation).
 */
public class ServerException extends RuntimeException {
    public ServerException(String message) {
        super(message);
    }
}
