// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.DWLive: live login only. Setting the login parameters
// logs in from them (a blank user or room id fails) and calls the listener back on another thread.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.Map;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(final DWLiveLoginListener l, String url, final String user, final String room,
                                     String viewerName, String viewerToken, Map<String, String> extra) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.trim().isEmpty() || room == null || room.trim().isEmpty()) {
                    l.onException(new DWLiveException("登录失败：userId 或 roomId 为空"));
                } else {
                    l.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo());
                }
            }
        }, "DWLive-login").start();
    }
}
