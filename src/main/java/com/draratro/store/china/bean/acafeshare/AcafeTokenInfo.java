/*
 * Read-only holder of the result code, token type and token value of a token answer; the fields
 * have no setters.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

/**
 * Answer of token.do generateToken: the new token of the asked token type.
 */
public class AcafeTokenInfo implements Serializable {

    private String code;
    private String tokenType;
    private String tokenCode;

    public String getCode() {
        return code;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTokenCode() {
        return tokenCode;
    }
}
