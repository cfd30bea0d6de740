/*
 * Response model holding a code, a message and data with a name and a card number. Both are
 * strings, returned exactly as set.
 */
package com.bellevex.jpktapp.entity;

public class CardFontBean {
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
        private String name;
        /**
         * The number is a String, so any leading zeros or non-digit characters are kept.
         */
        private String cardNo;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getCardNo() {
            return cardNo;
        }
        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
