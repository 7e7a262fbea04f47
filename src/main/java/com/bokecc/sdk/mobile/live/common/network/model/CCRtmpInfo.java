/*
 * Holds RTMP playback data: the last push ID, the push status, the pull URL info and the play
 * info. It has no parsing of its own. Every field starts null and is filled only through the
 * setters.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayInfo;

/**
 * rtmp直播信息
 */
@Deprecated
public class CCRtmpInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  // 上次推流的ID
  private String upId;
  // 推流状态信息
  private LivePlayStatusInfo livePlayStatusInfo;
  // rtmp拉流地址信息
  private LivePlayUrlInfo livePlayUrlInfo;
  // 播放信息
  private PlayInfo playInfo;

  public LivePlayStatusInfo getLivePlayStatusInfo() {
    return livePlayStatusInfo;
  }

  public LivePlayUrlInfo getLivePlayUrlInfo() {
    return livePlayUrlInfo;
  }

  public PlayInfo getPlayInfo() {
    return playInfo;
  }

  /**
   * 获取上次推流的推流ID
   */
  public String getUpId() {
    return upId;
  }

  public void setLivePlayStatusInfo(LivePlayStatusInfo livePlayStatusInfo) {
    this.livePlayStatusInfo = livePlayStatusInfo;
  }

  public void setLivePlayUrlInfo(LivePlayUrlInfo livePlayUrlInfo) {
    this.livePlayUrlInfo = livePlayUrlInfo;
  }

  public void setPlayInfo(PlayInfo playInfo) {
    this.playInfo = playInfo;
  }

  /**
   * Stores the value as given, with no check. A null here makes getUpId return null.
   */
  public void setUpId(String upId) {
    this.upId = upId;
  }
}
