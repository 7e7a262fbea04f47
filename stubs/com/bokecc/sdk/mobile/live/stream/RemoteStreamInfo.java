// Stand-in for the CC live SDK's remote stream owner (com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.stream;

public class RemoteStreamInfo {
    public void setUserId(String userId) {
    }

    public void setUserName(String userName) {
    }

    public void setAllowAudio(boolean allowAudio) {
    }

    public void setAllowVideo(boolean allowVideo) {
    }
}
