/*
 * Read-only reply with the pay types on offer; callers must check data for null before walking the
 * list.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Server answer of the pay-type list {code, message, data: [{type}]}.
 */
public class OMOpenPayBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One pay type, kept as the server's string with no check on its value.
     */
    public static class DataBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
