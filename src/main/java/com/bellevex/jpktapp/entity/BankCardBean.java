/*
 * Response model holding a code, a message and data with a bank card number and a bank name. Both
 * are strings, returned exactly as they were set.
 */
package com.bellevex.jpktapp.entity;

public class BankCardBean {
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

    public static class DataBean {
        /**
         * The number is kept as a String, so any leading zeros and spacing survive as given.
         */
        private String bankCardNumber;
        private String bankName;

        public String getBankCardNumber() {
            return bankCardNumber;
        }
        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getBankName() {
            return bankName;
        }
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
