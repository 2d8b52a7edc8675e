/*
 * Read-only reply from the system-config request.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: {autiAddictionStatus}}.
 */
public class OMSystemConfigBean {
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
     * The one flag is kept as an int rather than a boolean, so its values are whatever codes the
     * server uses.
     */
    public static class DataBean {
        private int autiAddictionStatus;

        public int getAutiAddictionStatus() {
            return autiAddictionStatus;
        }
    }
}
