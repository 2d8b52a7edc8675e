/*
 * Getters only. An unset code reads 0, which is not the success value 1.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message}; code 1 is success.
 */
public class OMCommonBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
