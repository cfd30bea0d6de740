/*
 * Models a response carrying an int code, a message and a list of keys, each with its own list of
 * selectable values. The values hold an id, a display name and a mutable checked flag, so the same
 * objects can carry both server data and the current selection.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespProductBean {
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

    /**
     * One key with its candidate values; valList is null until set, which is a different state
     * from an empty list.
     */
    public static class DataBean {
        private String keyId;
        private List<ValListBean> valList;

        public String getKeyId() {
            return keyId;
        }
        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public List<ValListBean> getValList() {
            return valList;
        }
        public void setValList(List<ValListBean> valList) {
            this.valList = valList;
        }

        public static class ValListBean {
            private String valId;
            private String valName;
            /**
             * Primitive boolean, so it reads false until set; its accessors are isCheck() and
             * setCheck(), not getIsCheck().
             */
            private boolean isCheck;

            public String getValId() {
                return valId;
            }
            public void setValId(String valId) {
                this.valId = valId;
            }

            public String getValName() {
                return valName;
            }
            public void setValName(String valName) {
                this.valName = valName;
            }

            public boolean isCheck() {
                return isCheck;
            }
            public void setCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}
