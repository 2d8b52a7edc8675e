/*
 * Getters-only list answer, where each DataBean pairs a title with a web_url. When the pair is
 * passed to SdkHelper.openWebPage, the url goes before the title in that call's argument order.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Server answer {code, message, data: [{title, web_url}]}.
 */
public class OMFaqListBean {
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

    public static class DataBean {
        private String title;
        private String web_url;

        public String getTitle() {
            return title;
        }

        public String getWeb_url() {
            return web_url;
        }
    }
}
