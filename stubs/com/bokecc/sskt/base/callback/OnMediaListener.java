// Stand-in for the small-class SDK callback OnMediaListener: a user's audio, video, screen-share and
// camera changes, the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnMediaListener {

    void onVideo(String userId, boolean success, boolean isAll);

    void onAudio(String userId, boolean success, boolean isAll);

    void onScreenShare(String userId, boolean screenShare);

    void onCameraAngle(String userId, String roomId);
}
