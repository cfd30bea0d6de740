/*
 * Response wrapper whose data describes one item: names and ids, a sale price, image links, a
 * notice, dates and two flags. Every value except shelfFlag is a string. Nothing here parses,
 * validates or relates these values, and the accessors store and return them unchanged.
 */
package com.bellevex.jpktapp.entity;

public class RespClassDetailBean {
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
        private String skuName;
        private String spuId;
        private String spuType;
        /**
         * shelfFlag is a boxed Integer and null until set. Comparing it with an int unboxes it,
         * which throws NullPointerException when it is null.
         */
        private Integer shelfFlag;
        /**
         * shelfDate and startTime are plain strings with no format enforced here, so all date
         * handling belongs to the caller.
         */
        private String shelfDate;
        /**
         * priceSale is text and must be parsed before any arithmetic. A null or non-numeric value
         * makes that parse fail.
         */
        private String priceSale;
        private String faqImg;
        /**
         * addressRequiredFlag is a String rather than a boolean. Deciding yes or no means
         * comparing its text, and null is a third case.
         */
        private String addressRequiredFlag;
        private String image;
        private String notice;
        private String startTime;

        public String getSkuName() {
            return skuName;
        }
        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpuId() {
            return spuId;
        }
        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSpuType() {
            return spuType;
        }
        public void setSpuType(String spuType) {
            this.spuType = spuType;
        }

        public Integer getShelfFlag() {
            return shelfFlag;
        }
        public void setShelfFlag(Integer shelfFlag) {
            this.shelfFlag = shelfFlag;
        }

        public String getShelfDate() {
            return shelfDate;
        }
        public void setShelfDate(String shelfDate) {
            this.shelfDate = shelfDate;
        }

        public String getPriceSale() {
            return priceSale;
        }
        public void setPriceSale(String priceSale) {
            this.priceSale = priceSale;
        }

        public String getFaqImg() {
            return faqImg;
        }
        public void setFaqImg(String faqImg) {
            this.faqImg = faqImg;
        }

        public String getAddressRequiredFlag() {
            return addressRequiredFlag;
        }
        public void setAddressRequiredFlag(String addressRequiredFlag) {
            this.addressRequiredFlag = addressRequiredFlag;
        }

        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }

        public String getNotice() {
            return notice;
        }
        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getStartTime() {
            return startTime;
        }
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
