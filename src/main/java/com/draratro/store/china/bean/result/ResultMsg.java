/*
 * A read-only holder of one server message. It has getters only, so code can read a message but
 * not change it, and toString prints all three fields for logging.
 */
package com.draratro.store.china.bean.result;

import java.io.Serializable;

/**
 * One message of a server answer: whether the call succeeded, its code and its text.
 */
public class ResultMsg implements Serializable {

    /**
     * False unless the answer sets it, since a boolean field starts false.
     */
    private boolean success;
    private String code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultMsg{" + "success=" + success + ", code='" + code + '\'' + ", message='" + message + '\'' + '}';
    }
}
