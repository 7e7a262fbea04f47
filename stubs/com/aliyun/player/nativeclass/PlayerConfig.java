// Stand-in for the Aliyun player's settings (com.aliyun.player.nativeclass.PlayerConfig).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
}
