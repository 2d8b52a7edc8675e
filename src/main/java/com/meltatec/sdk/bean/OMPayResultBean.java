/*
 * Read-only reply to a payment check; the order numbers and status codes are kept exactly as the
 * server sends them.
 */
package com.meltatec.sdk.bean;

/**
 * Server answer of a pay check {code, message, data: result}.
 */
public class OMPayResultBean {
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
         * The two numbers map onto OMPayResult: pay_order_number becomes omOrderId, and
         * order_number becomes the pay channel's payOrderId.
         */
        private String pay_order_number;
        private String order_number;
        /**
         * pay_status and pay_game_status are separate codes whose values this class does not
         * interpret.
         */
        private int pay_status;
        private int pay_game_status;

        public String getPay_order_number() {
            return pay_order_number;
        }

        public String getOrder_number() {
            return order_number;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getPay_game_status() {
            return pay_game_status;
        }
    }
}
