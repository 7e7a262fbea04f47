// Stand-in for the CC live SDK's replay load input (com.bokecc.sdk.mobile.live.replay.loader.model.ReplayInitInfo):
// the template and room a replay loads for.
package com.bokecc.sdk.mobile.live.replay.loader.model;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public class ReplayInitInfo {
    private final TemplateInfo templateInfo;
    private final RoomInfo roomInfo;

    public ReplayInitInfo(TemplateInfo templateInfo, RoomInfo roomInfo) {
        this.templateInfo = templateInfo;
        this.roomInfo = roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
