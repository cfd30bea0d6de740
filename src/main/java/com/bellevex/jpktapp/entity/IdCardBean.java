/*
 * Response model holding a code, a message and a data object of person, bank and image fields.
 */
package com.bellevex.jpktapp.entity;

public class IdCardBean {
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
     * All 21 fields are Strings with plain accessors, and each is null until set. The fields fall
     * into groups: the idcard fields; the bank fields, which include bankCardFontImg; a lone
     * payImg; an ass set that also has assBookImg; and an assignee set. Setting a field in one
     * group never touches another.
     */
    public static class DataBean {
        private String idcardName;
        /**
         * The number is a String, so leading zeros and any non-digit characters survive as given.
         */
        private String idcardNumber;
        /**
         * The image fields hold whatever string was set. Nothing here builds, checks or shortens
         * it.
         */
        private String idcardFontImg;
        private String idcardBackImg;
        private String accountName;
        /**
         * The card number is a String, so its digits and any spacing are kept exactly as set.
         */
        private String bankCardNumber;
        /**
         * Province, city, bank name and sub-branch are separate free-text fields. Nothing here
         * checks that they agree with one another.
         */
        private String bankProvince;
        private String bankCity;
        private String bankName;
        private String bankSubbranch;
        private String bankCardFontImg;
        /**
         * payImg is a single image string, separate from every person group.
         */
        private String payImg;
        /**
         * The ass group repeats the idcard fields for another person and adds assBookImg.
         */
        private String assName;
        private String assIdcardNumber;
        private String assIdcardFontImg;
        private String assIdcardBackImg;
        private String assBookImg;
        /**
         * The assignee group has its own name, number and two image fields, independent of the ass
         * group.
         */
        private String assigneeName;
        private String assigneeIdcardNumber;
        private String assigneeIdcardFontImg;
        private String assigneeIdcardBackImg;

        public String getIdcardName() {
            return idcardName;
        }
        public void setIdcardName(String idcardName) {
            this.idcardName = idcardName;
        }

        public String getIdcardNumber() {
            return idcardNumber;
        }
        public void setIdcardNumber(String idcardNumber) {
            this.idcardNumber = idcardNumber;
        }

        public String getIdcardFontImg() {
            return idcardFontImg;
        }
        /**
         * Any string is accepted, including null or an empty string.
         */
        public void setIdcardFontImg(String idcardFontImg) {
            this.idcardFontImg = idcardFontImg;
        }

        public String getIdcardBackImg() {
            return idcardBackImg;
        }
        public void setIdcardBackImg(String idcardBackImg) {
            this.idcardBackImg = idcardBackImg;
        }

        public String getAccountName() {
            return accountName;
        }
        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }
        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getBankProvince() {
            return bankProvince;
        }
        public void setBankProvince(String bankProvince) {
            this.bankProvince = bankProvince;
        }

        public String getBankCity() {
            return bankCity;
        }
        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public String getBankName() {
            return bankName;
        }
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankSubbranch() {
            return bankSubbranch;
        }
        public void setBankSubbranch(String bankSubbranch) {
            this.bankSubbranch = bankSubbranch;
        }

        public String getBankCardFontImg() {
            return bankCardFontImg;
        }
        /**
         * This sets only the bank card image. The idcard image fields are unaffected.
         */
        public void setBankCardFontImg(String bankCardFontImg) {
            this.bankCardFontImg = bankCardFontImg;
        }

        public String getPayImg() {
            return payImg;
        }
        public void setPayImg(String payImg) {
            this.payImg = payImg;
        }

        public String getAssName() {
            return assName;
        }
        public void setAssName(String assName) {
            this.assName = assName;
        }

        public String getAssIdcardNumber() {
            return assIdcardNumber;
        }
        public void setAssIdcardNumber(String assIdcardNumber) {
            this.assIdcardNumber = assIdcardNumber;
        }

        public String getAssIdcardFontImg() {
            return assIdcardFontImg;
        }
        /**
         * This writes only the ass group's image field. assigneeIdcardFontImg keeps its own value.
         */
        public void setAssIdcardFontImg(String assIdcardFontImg) {
            this.assIdcardFontImg = assIdcardFontImg;
        }

        public String getAssIdcardBackImg() {
            return assIdcardBackImg;
        }
        public void setAssIdcardBackImg(String assIdcardBackImg) {
            this.assIdcardBackImg = assIdcardBackImg;
        }

        public String getAssBookImg() {
            return assBookImg;
        }
        public void setAssBookImg(String assBookImg) {
            this.assBookImg = assBookImg;
        }

        public String getAssigneeName() {
            return assigneeName;
        }
        public void setAssigneeName(String assigneeName) {
            this.assigneeName = assigneeName;
        }

        public String getAssigneeIdcardNumber() {
            return assigneeIdcardNumber;
        }
        public void setAssigneeIdcardNumber(String assigneeIdcardNumber) {
            this.assigneeIdcardNumber = assigneeIdcardNumber;
        }

        public String getAssigneeIdcardFontImg() {
            return assigneeIdcardFontImg;
        }
        public void setAssigneeIdcardFontImg(String assigneeIdcardFontImg) {
            this.assigneeIdcardFontImg = assigneeIdcardFontImg;
        }

        public String getAssigneeIdcardBackImg() {
            return assigneeIdcardBackImg;
        }
        /**
         * This setter is independent of assIdcardBackImg, so the two back images can differ.
         */
        public void setAssigneeIdcardBackImg(String assigneeIdcardBackImg) {
            this.assigneeIdcardBackImg = assigneeIdcardBackImg;
        }
    }
}
