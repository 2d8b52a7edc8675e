/*
 * Read-only reply to an identity check, carrying one boolean.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: {ageStatus}}.
 */
public class OMVerifiedBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * ageStatus defaults to false, so an absent value reads the same as a negative one.
     */
    public static class DataBean {
        private boolean ageStatus;

        public boolean isAgeStatus() {
            return ageStatus;
        }
    }
}
