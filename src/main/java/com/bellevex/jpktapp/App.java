package com.bellevex.jpktapp;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bellevex.jpktapp.entity.UserBean;

public class App extends Application {

    public static App instance;

    private String token;
    private String ccToken;
    private UserBean userBean;
    private int loginType;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
    }

    public String getToken() {
        return token;
    }

    /** Set by the login, which lies outside this app's code. */
    public void setToken(String token) {
        this.token = token;
    }

    public String getCcToken() {
        return ccToken;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /** Current time in ms (no server time is synced in this app, so the device clock). */
    public long getTime() {
        return System.currentTimeMillis();
    }

    /** Set by the login, which lies outside this app's code. */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
