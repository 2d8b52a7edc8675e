/*
 * Read-only reply holding a list of messages in the order the server lists them.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Server answer {code, message, data: [{message, message_type, pics}]}.
 */
public class OMQuestionInfoListBean {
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
        private String message;
        /**
         * message_type is the raw int from the server; nothing here maps it to a kind of message.
         */
        private int message_type;
        /**
         * pics holds picture strings for this message and may be null, so check it before use.
         */
        private List<String> pics;

        public String getMessage() {
            return message;
        }

        public int getMessage_type() {
            return message_type;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
