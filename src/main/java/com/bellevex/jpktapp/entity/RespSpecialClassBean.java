/*
 * Response listing class entries: an int code, a message and a list of entries, each with its
 * dates, status, progress, room fields, video links, exam paper ids and related teachers. Every
 * scalar field in an entry is a String, including dates, flags and percentages, so any comparison,
 * arithmetic or boolean test needs parsing by the caller. A nested list carries one staff id per
 * related teacher.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespSpecialClassBean {
    private int code;
    private String message;
    /**
     * Null until set; a null list and an empty list are different states, so code iterating it
     * must check for null first.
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

    /**
     * One entry; all 24 scalar fields are Strings defaulting to null, plus one nested list.
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * type and status are free text; any set of allowed values lives wherever they are
         * compared, not in this class.
         */
        private String type;
        private String status;
        /**
         * Dates are kept as text in whatever format the payload uses; sorting or comparing them
         * needs parsing, because string order matches date order only for fixed-width formats such
         * as yyyy-MM-dd.
         */
        private String beginDate;
        private String endDate;
        private String insertDate;
        /**
         * Percentage as text: for example "45" must be parsed before use, and Integer.parseInt on
         * null or on "45%" throws NumberFormatException.
         */
        private String percentage;
        /**
         * Flag held as a String rather than a boolean, so a check must compare text, and null
         * matches no expected value.
         */
        private String isExistDoc;
        private String workStatus;
        /**
         * Progress is also text; treat it as a number only after parsing it.
         */
        private String workProgress;
        /**
         * Ids are opaque strings; nothing here checks their format or that they refer to existing
         * records.
         */
        private String lesperiodId;
        private String teacherId;
        private String relationId;
        /**
         * ccroomnum, ccroom and ccId are three independent strings; nothing here ties them
         * together or checks that they agree.
         */
        private String ccroomnum;
        private String ccroom;
        private String ccId;
        /**
         * Five URL strings for playback, the student link and three video variants; each may be
         * null independently of the others.
         */
        private String urlLivePlayback;
        private String urlLiveStudent;
        private String urlVideoBd;
        private String urlVideoHd;
        private String urlVideoSource;
        /**
         * Two exam paper ids that are not linked: userExamPaperId may be null while examPaperId is
         * set, and nothing enforces a pairing.
         */
        private String examPaperId;
        private String userExamPaperId;
        /**
         * Related teacher entries; null until set, and may be empty.
         */
        private List<TbTeacherRelationListBean> tbTeacherRelationList;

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

        public String getPercentage() {
            return percentage;
        }
        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getIsExistDoc() {
            return isExistDoc;
        }
        public void setIsExistDoc(String isExistDoc) {
            this.isExistDoc = isExistDoc;
        }

        public String getWorkStatus() {
            return workStatus;
        }
        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }

        public String getWorkProgress() {
            return workProgress;
        }
        public void setWorkProgress(String workProgress) {
            this.workProgress = workProgress;
        }

        public String getLesperiodId() {
            return lesperiodId;
        }
        public void setLesperiodId(String lesperiodId) {
            this.lesperiodId = lesperiodId;
        }

        public String getTeacherId() {
            return teacherId;
        }
        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getRelationId() {
            return relationId;
        }
        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getCcroomnum() {
            return ccroomnum;
        }
        public void setCcroomnum(String ccroomnum) {
            this.ccroomnum = ccroomnum;
        }

        public String getCcroom() {
            return ccroom;
        }
        public void setCcroom(String ccroom) {
            this.ccroom = ccroom;
        }

        public String getCcId() {
            return ccId;
        }
        public void setCcId(String ccId) {
            this.ccId = ccId;
        }

        public String getUrlLivePlayback() {
            return urlLivePlayback;
        }
        public void setUrlLivePlayback(String urlLivePlayback) {
            this.urlLivePlayback = urlLivePlayback;
        }

        public String getUrlLiveStudent() {
            return urlLiveStudent;
        }
        public void setUrlLiveStudent(String urlLiveStudent) {
            this.urlLiveStudent = urlLiveStudent;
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

        public String getExamPaperId() {
            return examPaperId;
        }
        public void setExamPaperId(String examPaperId) {
            this.examPaperId = examPaperId;
        }

        public String getUserExamPaperId() {
            return userExamPaperId;
        }
        public void setUserExamPaperId(String userExamPaperId) {
            this.userExamPaperId = userExamPaperId;
        }

        public List<TbTeacherRelationListBean> getTbTeacherRelationList() {
            return tbTeacherRelationList;
        }
        public void setTbTeacherRelationList(List<TbTeacherRelationListBean> tbTeacherRelationList) {
            this.tbTeacherRelationList = tbTeacherRelationList;
        }

        /**
         * Holds only staffIdMd, a string that is null until set.
         */
        public static class TbTeacherRelationListBean {
            private String staffIdMd;

            public String getStaffIdMd() {
                return staffIdMd;
            }
            public void setStaffIdMd(String staffIdMd) {
                this.staffIdMd = staffIdMd;
            }
        }
    }
}
