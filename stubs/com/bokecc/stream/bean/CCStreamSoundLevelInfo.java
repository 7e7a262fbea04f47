// Stand-in for the CC live SDK's CCStreamSoundLevelInfo (com.bokecc.stream.bean.CCStreamSoundLevelInfo): holds what its callers read.
package com.bokecc.stream.bean;

public class CCStreamSoundLevelInfo {
    private String userId;
    private float soundLevel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSoundLevel(float soundLevel) {
        this.soundLevel = soundLevel;
    }
}
