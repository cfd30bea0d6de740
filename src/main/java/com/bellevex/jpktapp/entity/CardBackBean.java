/*
 * Response model holding a code, a message, a timestamp string and data with only expireDateStamp,
 * also a string. Neither time value is parsed here, and both come back exactly as set.
 */
package com.bellevex.jpktapp.entity;

public class CardBackBean {
    private int code;
    private String message;
    private String timestamp;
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

    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text, so any conversion to a date is left to the caller.
         */
        private String expireDateStamp;

        public String getExpireDateStamp() {
            return expireDateStamp;
        }
        public void setExpireDateStamp(String expireDateStamp) {
            this.expireDateStamp = expireDateStamp;
        }
    }
}
