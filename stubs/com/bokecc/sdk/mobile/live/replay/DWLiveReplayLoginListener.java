// Stand-in for the CC live SDK's replay login listener
// (com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener). A login is reported through each
// onLogin form; an implementer overrides the ones it uses.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

public interface DWLiveReplayLoginListener {

    default void onLogin(TemplateInfo templateInfo) {
    }

    default void onLogin(TemplateInfo templateInfo, Marquee marquee) {
    }

    default void onLogin(TemplateInfo templateInfo, Viewer viewer) {
    }

    void onException(DWLiveException e);
}
