/*
 * Response model holding an integer code, a message and a data object with two time windows,
 * advance and payment. Each window is a start and an end string, and data also holds an Integer
 * paymentTimeStatus. The accessors only get and set, so every reference starts as null and code
 * starts as 0.
 */
package com.bellevex.jpktapp.entity;

public class ActConfigBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The times are kept as the strings that were set. Nothing here parses them or checks that a
     * start comes before its end.
     */
    public static class DataBean {
        private String advanceStartTime;
        private String advanceEndTime;
        private String paymentStartTime;
        private String paymentEndTime;
        /**
         * This is an Integer rather than an int, so it can be null, and callers must check it
         * before unboxing.
         */
        private Integer paymentTimeStatus;

        public String getAdvanceStartTime() {
            return advanceStartTime;
        }
        public void setAdvanceStartTime(String advanceStartTime) {
            this.advanceStartTime = advanceStartTime;
        }

        public String getAdvanceEndTime() {
            return advanceEndTime;
        }
        public void setAdvanceEndTime(String advanceEndTime) {
            this.advanceEndTime = advanceEndTime;
        }

        public String getPaymentStartTime() {
            return paymentStartTime;
        }
        public void setPaymentStartTime(String paymentStartTime) {
            this.paymentStartTime = paymentStartTime;
        }

        public String getPaymentEndTime() {
            return paymentEndTime;
        }
        public void setPaymentEndTime(String paymentEndTime) {
            this.paymentEndTime = paymentEndTime;
        }

        public Integer getPaymentTimeStatus() {
            return paymentTimeStatus;
        }
        public void setPaymentTimeStatus(Integer paymentTimeStatus) {
            this.paymentTimeStatus = paymentTimeStatus;
        }
    }
}
