/*
 * Pairs a check flag with a list of MyCourseLessonBean entries. The getter returns the list
 * itself, so edits to that list change this bean.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class MyCourseBean {
    private boolean isCheck;
    private List<MyCourseLessonBean> dataList;

    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public List<MyCourseLessonBean> getDataList() {
        return dataList;
    }
    public void setDataList(List<MyCourseLessonBean> dataList) {
        this.dataList = dataList;
    }
}
