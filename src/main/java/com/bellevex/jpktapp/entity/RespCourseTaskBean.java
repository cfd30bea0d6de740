/*
 * Models a response whose data holds a list of records. Each record has a check flag, a name, a
 * type, a begin date and its own list of entries. The inner ListLesperiodBean is nested inside
 * RecordsBean and is a different class from the top-level ListLesperiodBean in the same package;
 * it keeps only name, type and beginDate.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespCourseTaskBean {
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
         * records is null until set and is returned without copying, so adding to the returned
         * list changes this bean.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            /**
             * isCheck is false until set. Its accessors isCheck() and setCheck() give the JavaBean
             * property name check, which differs from the field name.
             */
            private boolean isCheck;
            private String name;
            private String type;
            private String beginDate;
            /**
             * Inside RecordsBean, the simple name ListLesperiodBean resolves to the nested class
             * below, not the top-level one, because a member class shadows a package type of the
             * same name.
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

            public String getType() {
                return type;
            }
            public void setType(String type) {
                this.type = type;
            }

            public String getBeginDate() {
                return beginDate;
            }
            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public List<ListLesperiodBean> getListLesperiod() {
                return listLesperiod;
            }
            public void setListLesperiod(List<ListLesperiodBean> listLesperiod) {
                this.listLesperiod = listLesperiod;
            }

            public static class ListLesperiodBean {
                private String name;
                private String type;
                private String beginDate;

                public String getName() {
                    return name;
                }
                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }
                public void setType(String type) {
                    this.type = type;
                }

                public String getBeginDate() {
                    return beginDate;
                }
                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }
            }
        }
    }
}
