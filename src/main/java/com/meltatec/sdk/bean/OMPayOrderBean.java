/*
 * Read-only reply to opening a payment: the server's order id, the chosen pay way and the data
 * that way needs.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer of open_pay {code, message, data: order}.
 */
public class OMPayOrderBean {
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
        /**
         * pay_order_number is the SDK-side order id that OMPayResult later reports as omOrderId.
         */
        private String pay_order_number;
        private String pay_way;
        private String orderInfo;
        /**
         * Null unless the reply carries the nested object; its fields go one by one into
         * WxService.pay.
         */
        private OMWxPayBean wxPayBean;

        public String getPay_order_number() {
            return pay_order_number;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public OMWxPayBean getWxPayBean() {
            return wxPayBean;
        }
    }
}
