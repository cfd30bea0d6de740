/*
 * Response holding a list of SKU rows, each pairing an id, a key-value description still encoded
 * as a JSON string, and a sale price kept as text.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespProductUseBean {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String skuId;
        /**
         * Raw JSON text that callers must parse themselves; it stays null if never set.
         */
        private String keyValJson;
        /**
         * A String, not a number, so any arithmetic needs parsing first, and null or non-numeric
         * text fails at that point.
         */
        private String priceSale;

        public String getSkuId() {
            return skuId;
        }
        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getKeyValJson() {
            return keyValJson;
        }
        public void setKeyValJson(String keyValJson) {
            this.keyValJson = keyValJson;
        }

        public String getPriceSale() {
            return priceSale;
        }
        public void setPriceSale(String priceSale) {
            this.priceSale = priceSale;
        }
    }
}
