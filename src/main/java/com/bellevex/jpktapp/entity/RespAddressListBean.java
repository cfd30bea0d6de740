/*
 * Response wrapper with an int code, a message and a data object whose only content is a list of
 * records.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespAddressListBean {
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
         * records is typed List<Object>, so no element shape is fixed here, and each entry must be
         * checked or cast before use.
         */
        private List<Object> records;

        public List<Object> getRecords() {
            return records;
        }
        public void setRecords(List<Object> records) {
            this.records = records;
        }
    }
}
