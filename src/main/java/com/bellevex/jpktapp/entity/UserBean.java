/*
 * Holds only a nickname string, which stays null until set.
 */
package com.bellevex.jpktapp.entity;

public class UserBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
