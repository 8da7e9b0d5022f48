/*
 * Holds the result code of a token check.
 */
package com.draratro.store.china.bean.acafeshare.upload;

import java.io.Serializable;

/**
 * Answer of token.do verifyToken: code "00" when the token is valid for the user.
 */
public class TokenResult implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public boolean isValid() {
        // Only "00" is valid; a null code gives false without throwing.
        return "00".equals(code);
    }
}
