/*
 * Getters only, so the fields can be set only by reflection-based parsing. A key absent from the
 * reply leaves 0 or null.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer of the anti-addiction poll {code, message, serverTime}.
 */
public class OMAddictionTimeBean {
    private int code;
    private String message;
    private long serverTime;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getServerTime() {
        return serverTime;
    }
}
