/*
 * Mutable per-channel record of dimensions, channel name, uid and role; reset clears only the name
 * and leaves the rest.
 */
package com.bokecc.stream.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 房间内一些相关的状态
 */
public class ChannelState {
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public String channelName;
    public int mUid;
    public int mClientRole;

    ChannelState() {
    }

    public void reset() {
        this.channelName = null;
    }

}
