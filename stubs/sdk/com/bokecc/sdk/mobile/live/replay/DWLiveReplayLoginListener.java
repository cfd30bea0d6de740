// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener: the replay login callback.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

public abstract class DWLiveReplayLoginListener {
    public abstract void onLogin(TemplateInfo templateInfo, Viewer viewer);

    public abstract void onException(DWLiveException exception);
}
