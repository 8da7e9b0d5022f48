/*
 * Adds nothing to ServerException but its type, which lets handlers catch it separately.
 */
package com.draratro.store.china.exception;

/**
 * The server's answer lacks the data it must carry.
 */
public class ServerDataException extends ServerException {
    public ServerDataException(String message) {
        super(message);
    }
}
