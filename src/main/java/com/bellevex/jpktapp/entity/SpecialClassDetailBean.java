/*
 * Plain holder for one class selection: a SKU id and name plus the course, rank and teacher ids,
 * all strings with no validation. Unlike the response beans it has no code or message, so it
 * carries data only.
 */
package com.bellevex.jpktapp.entity;

public class SpecialClassDetailBean {
    private String skuId;
    private String skuName;
    private String courseId;
    private String rankId;
    private String teacherId;

    public String getSkuId() {
        return skuId;
    }
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }
    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCourseId() {
        return courseId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRankId() {
        return rankId;
    }
    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getTeacherId() {
        return teacherId;
    }
    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
