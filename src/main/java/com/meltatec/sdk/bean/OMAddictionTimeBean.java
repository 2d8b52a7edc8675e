package com.meltatec.sdk.bean;

/**
 * Server answer of the anti-addiction poll {code, serverTime}.
 */
public class OMAddictionTimeBean {
    private int code;
    private long serverTime;

    public int getCode() {
        return code;
    }

    public long getServerTime() {
        return serverTime;
    }
}
