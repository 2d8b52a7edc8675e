/*
 * Getters only. getData returns the held list itself, which stays null unless parsing sets it, so
 * callers must allow for null.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Server answer of the bind list {code, message, data: [bind status]}.
 */
public class OMBindListBean {
    private int code;
    private String message;
    private List<OMBindStatusBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OMBindStatusBean> getData() {
        return data;
    }
}
