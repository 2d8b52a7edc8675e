/*
 * Getters-only entry of OMBindListBean's data list. Nothing here checks its values, so
 * reportStatus is whatever int parsing stored, 0 by default.
 */
package com.meltatec.sdk.bean;

/**
 * One login type and whether it is bound to the user.
 */
public class OMBindStatusBean {
    private String typeName;
    private int reportStatus;
    private String stringNumber;

    public String getTypeName() {
        return typeName;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getStringNumber() {
        return stringNumber;
    }
}
