/*
 * User model holding a nickname, a photo URL string and a list of TeacherTag objects. Each
 * TeacherTag holds only a tag name. The list is stored and returned as the same object, so changes
 * made through it show here, and it is null until set.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class AppUserInfo {
    private String nickname;
    private String photoUrl;
    private List<TeacherTag> appTeacherTagList;

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<TeacherTag> getAppTeacherTagList() {
        return appTeacherTagList;
    }
    public void setAppTeacherTagList(List<TeacherTag> appTeacherTagList) {
        this.appTeacherTagList = appTeacherTagList;
    }

    /**
     * Wraps one tag name string, null until set.
     */
    public static class TeacherTag {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
