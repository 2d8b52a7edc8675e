/*
 * Getters-only answer of the event-config check. data.updated_at is a long and json_url a String;
 * both stay 0 or null when parsing does not set them, and getData() itself may be null, so callers
 * check each level.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: {updated_at, json_url}} of the event-config check.
 */
public class OMEventUpdateBean {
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

    public static class DataBean {
        private long updated_at;
        private String json_url;

        public long getUpdated_at() {
            return updated_at;
        }

        public String getJson_url() {
            return json_url;
        }
    }
}
