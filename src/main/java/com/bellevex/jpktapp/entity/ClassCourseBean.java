/*
 * Response model whose data wraps a list of records. Each record carries a name, a showTag string,
 * a list of ListLesperiodBean entries and a boolean isCheck flag. The lists are stored and
 * returned as the same objects, and every reference is null until set.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class ClassCourseBean {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            /**
             * isCheck defaults to false. Its accessors are named isCheck and setCheck, so
             * JavaBeans tools that derive property names from them see a property called check.
             */
            private boolean isCheck;
            private String name;
            private String showTag;
            /**
             * This list is returned as the same object that was set, so adding to it changes this
             * record.
             */
            private List<ListLesperiodBean> listLesperiod;

            public boolean isCheck() {
                return isCheck;
            }
            public void setCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }

            public String getShowTag() {
                return showTag;
            }
            public void setShowTag(String showTag) {
                this.showTag = showTag;
            }

            public List<ListLesperiodBean> getListLesperiod() {
                return listLesperiod;
            }
            public void setListLesperiod(List<ListLesperiodBean> listLesperiod) {
                this.listLesperiod = listLesperiod;
            }
        }
    }
}
