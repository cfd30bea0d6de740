/*
 * Response for a single signing record: the usual int code and message plus one data object
 * holding a record id and a path to the signed file.
 */
package com.bellevex.jpktapp.entity;

public class RespSignDetailBean {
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
     * A single object rather than a list; data stays null until set, so readers must check it
     * before calling these getters.
     */
    public static class DataBean {
        private String id;
        private String signFilePath;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getSignFilePath() {
            return signFilePath;
        }
        public void setSignFilePath(String signFilePath) {
            this.signFilePath = signFilePath;
        }
    }
}
