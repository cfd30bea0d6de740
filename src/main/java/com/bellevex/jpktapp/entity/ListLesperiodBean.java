/*
 * Mutable holder for one lesperiod record. Each value sits in a private field and is read or
 * replaced through a plain getter and setter pair, with no checks, conversion or copying. Dates,
 * percentage and flags are kept as text, so any parsing or comparison happens in the caller. Only
 * showTag is numeric, and appUserInfo nests a further object.
 */
package com.bellevex.jpktapp.entity;

public class ListLesperiodBean {
    private String id;
    private String name;
    private String type;
    private String status;
    /**
     * beginDate, endDate and insertDate are raw strings. This class imposes no format and no order
     * between them, so a begin date later than the end date is kept as given.
     */
    private String beginDate;
    private String endDate;
    private String insertDate;
    /**
     * showTag is a boxed Integer and stays null until set. Unboxing it into an int, for example
     * when comparing it with an int literal, throws NullPointerException while it is null.
     */
    private Integer showTag;
    /**
     * percentage is text, not a number. Arithmetic on it needs a parse first, and that parse fails
     * on null or on any characters a number parser rejects.
     */
    private String percentage;
    /**
     * isExistDoc is a String, not a boolean, so its getter is getIsExistDoc(). Deciding yes or no
     * means comparing its text, and null is a further case to handle.
     */
    private String isExistDoc;
    private String workStatus;
    private String workProgress;
    private String userClassStatus;
    private String examPaperId;
    private String userExamPaperId;
    private String teacherId;
    private String role;
    /**
     * The five URL fields sit side by side with no rule about which ones are filled. A caller
     * choosing what to open must handle any of them being null.
     */
    private String urlLiveStudent;
    private String urlLivePlayback;
    private String urlVideoBd;
    private String urlVideoHd;
    private String urlVideoSource;
    /**
     * appUserInfo is held by reference, and getAppUserInfo returns that same instance, so changes
     * made through it show up in this bean.
     */
    private AppUserInfo appUserInfo;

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

    public Integer getShowTag() {
        return showTag;
    }
    public void setShowTag(Integer showTag) {
        this.showTag = showTag;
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

    public String getUserClassStatus() {
        return userClassStatus;
    }
    public void setUserClassStatus(String userClassStatus) {
        this.userClassStatus = userClassStatus;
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

    public String getTeacherId() {
        return teacherId;
    }
    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getRole() {
        return role;
    }
    public void setRole(String role) {
        this.role = role;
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

    public AppUserInfo getAppUserInfo() {
        return appUserInfo;
    }
    public void setAppUserInfo(AppUserInfo appUserInfo) {
        this.appUserInfo = appUserInfo;
    }
}
