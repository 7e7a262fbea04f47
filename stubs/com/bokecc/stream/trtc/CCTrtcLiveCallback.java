// Stand-in for the CC SDK's TRTC engine callback (com.bokecc.stream.trtc.CCTrtcLiveCallback): the engine asks the room for its live id.
package com.bokecc.stream.trtc;

public interface CCTrtcLiveCallback {

    String getLiveid();
}
