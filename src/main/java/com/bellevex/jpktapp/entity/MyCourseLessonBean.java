/*
 * Mutable record for one lesson entry: a title, a selection flag, an int type and identifiers kept
 * as strings. The accessors store and return values unchanged.
 */
package com.bellevex.jpktapp.entity;

public class MyCourseLessonBean {
    private String courseTitle;
    /**
     * The field is named isSelect, but its accessors are isSelect() and setSelect(), so by
     * JavaBean naming the property is select. It is false until set.
     */
    private boolean isSelect;
    /**
     * type is a primitive int, so it reads 0 until set, and a missing value cannot be told apart
     * from a real 0.
     */
    private int type;
    private String filePath;
    private String lesperiod;
    private String lesperiodName;
    private String skuId;
    private String courseId;

    public String getCourseTitle() {
        return courseTitle;
    }
    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLesperiod() {
        return lesperiod;
    }
    public void setLesperiod(String lesperiod) {
        this.lesperiod = lesperiod;
    }

    public String getLesperiodName() {
        return lesperiodName;
    }
    public void setLesperiodName(String lesperiodName) {
        this.lesperiodName = lesperiodName;
    }

    public String getSkuId() {
        return skuId;
    }
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCourseId() {
        return courseId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
