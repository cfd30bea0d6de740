// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.replay.DWLiveReplay: replay login only. Setting the
// parameters, or startLogin(info, listener), logs in from them (a blank user or room id fails) and calls the
// listener back on another thread.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setDWLiveReplayParams(DWLiveReplayLoginListener listener, String url, String userId, String roomId,
                                      String viewerName, String viewerToken) {
        login(listener, userId, roomId);
    }

    public void startLogin(ReplayLoginInfo info, DWLiveReplayLoginListener listener) {
        login(listener, info.getUserId(), info.getRoomId());
    }

    private static void login(final DWLiveReplayLoginListener l, final String user, final String room) {
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.trim().isEmpty() || room == null || room.trim().isEmpty()) {
                    l.onException(new DWLiveException("登录失败：userId 或 roomId 为空"));
                } else {
                    l.onLogin(new TemplateInfo(), new Viewer());
                }
            }
        }, "DWLiveReplay-login").start();
    }
}
