// Stand-in for the CC SDK's sound level entry (com.bokecc.stream.bean.CCStreamSoundLevelInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.stream.bean;

public class CCStreamSoundLevelInfo {
    public void setUserId(String userId) {
    }

    public void setSoundLevel(float soundLevel) {
    }
}
