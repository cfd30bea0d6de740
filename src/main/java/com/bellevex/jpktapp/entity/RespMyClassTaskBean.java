/*
 * Response wrapper whose data is a list directly, not an object wrapping a records list as in
 * RespCourseTaskBean. Each DataBean groups a name and a check flag with its own list of
 * ListLesperiodBean entries. Each entry carries ids, dates, a teacher id, four URL strings and its
 * own check flag. The accessors store and return values unchanged, so there is one flag per group
 * and one per entry, and nothing here keeps them in step.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespMyClassTaskBean {
    private int code;
    private String message;
    /**
     * data is a List<DataBean> and is null until set, so a caller must tell a missing list apart
     * from an empty one.
     */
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
        /**
         * Group-level flag, false until set. The accessors isCheck() and setCheck() make the
         * JavaBean property name check.
         */
        private boolean isCheck;
        private String name;
        /**
         * Here ListLesperiodBean names the nested class declared inside DataBean, which shadows
         * the top-level class of the same name.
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

        public List<ListLesperiodBean> getListLesperiod() {
            return listLesperiod;
        }
        public void setListLesperiod(List<ListLesperiodBean> listLesperiod) {
            this.listLesperiod = listLesperiod;
        }

        public static class ListLesperiodBean {
            private String id;
            private String name;
            private String type;
            /**
             * beginDate, endDate and insertDate are text, so ordering or comparing them needs
             * parsing in the caller.
             */
            private String beginDate;
            private String endDate;
            private String insertDate;
            private String teacherId;
            /**
             * Unlike the other lesperiod shapes, this one has no urlLiveStudent field. Only the
             * playback URL and the three video URLs are kept.
             */
            private String urlLivePlayback;
            private String urlVideoBd;
            private String urlVideoHd;
            private String urlVideoSource;
            /**
             * check is a primitive boolean read through getCheck() rather than isCheck(). It is
             * false until set.
             */
            private boolean check;

            public String getId() {
                return id;
            }
            public void setId(String id) {
                this.id = id;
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

            public String getEndDate() {
                return endDate;
            }
            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getInsertDate() {
                return insertDate;
            }
            public void setInsertDate(String insertDate) {
                this.insertDate = insertDate;
            }

            public String getTeacherId() {
                return teacherId;
            }
            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getUrlLivePlayback() {
                return urlLivePlayback;
            }
            public void setUrlLivePlayback(String urlLivePlayback) {
                this.urlLivePlayback = urlLivePlayback;
            }

            public String getUrlVideoBd() {
                return urlVideoBd;
            }
            public void setUrlVideoBd(String urlVideoBd) {
                this.urlVideoBd = urlVideoBd;
            }

            public String getUrlVideoHd() {
                return urlVideoHd;
            }
            public void setUrlVideoHd(String urlVideoHd) {
                this.urlVideoHd = urlVideoHd;
            }

            public String getUrlVideoSource() {
                return urlVideoSource;
            }
            public void setUrlVideoSource(String urlVideoSource) {
                this.urlVideoSource = urlVideoSource;
            }

            public boolean getCheck() {
                return check;
            }
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
