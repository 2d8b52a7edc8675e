/*
 * Read-only reply carrying two per-user switches.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: {user_debug, user_h5_pay}} of the user-config request.
 */
public class OMUserConfigBean {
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
     * MUpdateUserConfigWorker copies both flags into OMGameConfig; a boolean missing from the
     * reply reads as false.
     */
    public static class DataBean {
        private boolean user_debug;
        private boolean user_h5_pay;

        public boolean isUser_debug() {
            return user_debug;
        }

        public boolean isUser_h5_pay() {
            return user_h5_pay;
        }
    }
}
