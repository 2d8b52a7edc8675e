/*
 * Immutable result of a finished payment, built once through the constructor and read through the
 * getters.
 */
package com.meltatec.sdk.open.bean;

/**
 * omOrderId is the SDK's pay_order_number, payOrderId the pay channel's order_number.
 */
public class OMPayResult {
    private String omOrderId;
    private String payOrderId;
    /**
     * payUserId and payType are stored as given; nothing here checks them.
     */
    private String payUserId;
    private String payType;
    private String extend;

    /**
     * Arguments come in field order; omOrderId and payOrderId are both Strings, so swapping them
     * compiles without warning.
     */
    public OMPayResult(String omOrderId, String payOrderId, String payUserId, String payType, String extend) {
        this.omOrderId = omOrderId;
        this.payOrderId = payOrderId;
        this.payUserId = payUserId;
        this.payType = payType;
        this.extend = extend;
    }

    public String getOmOrderId() {
        return omOrderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public String getPayType() {
        return payType;
    }
}
