/*
 * Response wrapper whose data holds two identifiers, originalSkuId and orderId, both as strings.
 */
package com.bellevex.jpktapp.entity;

public class RespChangeBean {
    private int code;
    private String message;
    /**
     * data is null until set, and both identifiers inside it are also null until set, so each
     * level needs its own check before use.
     */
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
     * Static nested class, so it can be created and filled without an enclosing RespChangeBean.
     */
    public static class DataBean {
        private String originalSkuId;
        private String orderId;

        public String getOriginalSkuId() {
            return originalSkuId;
        }
        public void setOriginalSkuId(String originalSkuId) {
            this.originalSkuId = originalSkuId;
        }

        public String getOrderId() {
            return orderId;
        }
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
