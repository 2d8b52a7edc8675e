/*
 * Read-only login reply; without setters its fields stay 0 or null unless a JSON mapper writes
 * them directly.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: user}.
 */
public class OMLoginUserBean {
    private int code;
    private String message;
    private OMUserBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OMUserBean getData() {
        return data;
    }
}
