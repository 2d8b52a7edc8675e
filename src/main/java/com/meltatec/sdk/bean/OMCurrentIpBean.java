/*
 * CurrentIpDataCallback parses replies into this type and checks only the code, so getData() may
 * still be null for a reply with code 1.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer {code, message, data: {ip}}.
 */
public class OMCurrentIpBean {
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
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
