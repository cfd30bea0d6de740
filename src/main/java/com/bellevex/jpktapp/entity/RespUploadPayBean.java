/*
 * Response whose data object holds the recipient details for a payment upload: a name, a number
 * and an opening bank. Code and message sit alongside it, and data stays null until set.
 */
package com.bellevex.jpktapp.entity;

public class RespUploadPayBean {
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
     * The number is stored as text, so no digits are altered by numeric conversion; all three
     * fields are unvalidated strings that are null until set.
     */
    public static class DataBean {
        private String gatheringName;
        private String gatheringNumber;
        private String openingBank;

        public String getGatheringName() {
            return gatheringName;
        }
        public void setGatheringName(String gatheringName) {
            this.gatheringName = gatheringName;
        }

        public String getGatheringNumber() {
            return gatheringNumber;
        }
        public void setGatheringNumber(String gatheringNumber) {
            this.gatheringNumber = gatheringNumber;
        }

        public String getOpeningBank() {
            return openingBank;
        }
        public void setOpeningBank(String openingBank) {
            this.openingBank = openingBank;
        }
    }
}
