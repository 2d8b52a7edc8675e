/*
 * The outer class has no members; only its nested DataBean is used.
 */
package com.meltatec.sdk.bean;

/**
 * Question types; DataBean is one type {id, type_name}.
 */
public class OMQuestionTypeBean {


    /**
     * Unlike the reply beans, this one has setters, so a type entry can be built or changed in
     * code as well as parsed.
     */
    public static class DataBean {
        private int id;
        private String type_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
