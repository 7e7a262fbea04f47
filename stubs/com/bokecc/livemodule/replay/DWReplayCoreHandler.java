// Stand-in for com.bokecc.livemodule.replay.DWReplayCoreHandler (CC live UI module, not served):
// the replay room's hub over the SDK entry DWLiveReplay: starts and pauses the replay and answers
// whether it plays and which tabs its template has.
package com.bokecc.livemodule.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

public class DWReplayCoreHandler {
    private static DWReplayCoreHandler instance;

    public static synchronized DWReplayCoreHandler getInstance() {
        if (instance == null) {
            instance = new DWReplayCoreHandler();
        }
        return instance;
    }

    public void start(Context context) {
        DWLiveReplay.getInstance().start(context);
    }

    public void pause() {
        DWLiveReplay.getInstance().pause();
    }

    public void resume() {
        DWLiveReplay.getInstance().resume();
    }

    public boolean isPlaying() {
        return DWLiveReplay.getInstance().isPlaying();
    }

    public boolean hasChatView() {
        TemplateInfo info = DWLiveReplay.getInstance().getTemplateInfo();
        return info != null && info.hasChat();
    }

    public boolean hasQaView() {
        TemplateInfo info = DWLiveReplay.getInstance().getTemplateInfo();
        return info != null && info.hasQa();
    }
}
