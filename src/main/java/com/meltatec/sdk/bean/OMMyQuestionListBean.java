/*
 * Read-only reply listing the user's questions; the field names match the reply's JSON keys so a
 * name-matching mapper can fill them, and data stays null until one does.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Server answer {code, message, data: [{id, title, status}]}.
 */
public class OMMyQuestionListBean {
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
     * One listed question; status is kept as the raw int the server sends, and no meaning is given
     * to its values here.
     */
    public static class DataBean {
        private int id;
        private String title;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }
}
