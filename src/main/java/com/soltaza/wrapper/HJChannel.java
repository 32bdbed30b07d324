/*
 * Lists the channels this wrapper knows, each with the code string that identifies it.
 */
package com.soltaza.wrapper;

/**
 * 渠道标识
 */
public enum HJChannel {
    CHANNEL_TEST("test");

    private final String code;

    HJChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
