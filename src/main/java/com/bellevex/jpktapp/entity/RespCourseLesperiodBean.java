/*
 * Response wrapper whose data describes one lesperiod: id, name, type, status, role, begin date,
 * teacher id and five URL strings. It mirrors part of ListLesperiodBean but lacks endDate,
 * insertDate, the progress fields and appUserInfo. The two classes share no type, so values must
 * be copied field by field to move from one to the other.
 */
package com.bellevex.jpktapp.entity;

public class RespCourseLesperiodBean {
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
     * Static nested class with no constructor of its own, so it has the implicit no-argument
     * constructor and every field starts as null.
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * type, status and role are free strings, and this class defines no set of allowed values
         * for them.
         */
        private String type;
        private String status;
        private String role;
        /**
         * beginDate is kept as text in whatever format it was set with.
         */
        private String beginDate;
        private String teacherId;
        /**
         * The five URL fields are independent, and any of them may be null. A caller picking one
         * must check each or fall back to another.
         */
        private String urlLiveStudent;
        private String urlLivePlayback;
        private String urlVideoBd;
        private String urlVideoHd;
        private String urlVideoSource;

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

        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }

        public String getRole() {
            return role;
        }
        public void setRole(String role) {
            this.role = role;
        }

        public String getBeginDate() {
            return beginDate;
        }
        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getTeacherId() {
            return teacherId;
        }
        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getUrlLiveStudent() {
            return urlLiveStudent;
        }
        public void setUrlLiveStudent(String urlLiveStudent) {
            this.urlLiveStudent = urlLiveStudent;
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
    }
}
