/*
 * Turns the replay login JSON into one object that other code reads through getters. The JSON
 * constructor parses the optional room, template, live, viewer and pusherNode sections into their
 * own objects, then fills gaps from what it has already parsed: it adds a default marquee, builds
 * a record info when none is sent and picks a socket host. Order matters here: sessionId must be
 * read before the socket URL is built, and roomInfo and viewer must exist before the marquee and
 * record steps use them. Three setters can later replace recordInfo, roomInfo and templateInfo.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.message.SocketHelper;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放登陆信息
 */
public class CCReplayLoginInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  // 是否需要播放器无回放延迟重连机制，0表示不需要，1表示需要
  private int noReplayPlayerLagRetry = 0;
  private RoomInfo roomInfo;
  private String sessionId;
  private String videoId;
  private Viewer viewer;
  private String encryptRecordId;
  // 画笔模式：1：消息队列形式（和之前一致
//         0：跳转时间点相关（m3u8方式）
  private int drawRequestTime;
  private TemplateInfo templateInfo;
  private ReplayLiveInfo replayLiveInfo;
  private String socketHost;
  private String fileProcess;
  private int waterMark;
  private RecordInfo recordInfo;
  private VideoLogo videoLogo;

  /**
   * Leaves every field null or zero, so drawRequestTime is 0 here, while the JSON constructor sets
   * it to 1 when the key is missing.
   */
  public CCReplayLoginInfo() {
  }

  public int getDrawRequestTime() {
    return drawRequestTime;
  }

  public String getEncryptRecordId() {
    return encryptRecordId;
  }


  public String getFileProcess() {
    return fileProcess;
  }

  public int getNoReplayPlayerLagRetry() {
    return noReplayPlayerLagRetry;
  }

  public RecordInfo getRecordInfo() {
    return recordInfo;
  }

  public ReplayLiveInfo getReplayLiveInfo() {
    return replayLiveInfo;
  }

  public RoomInfo getRoomInfo() {
    return roomInfo;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getSocketHost() {
    return socketHost;
  }

  public TemplateInfo getTemplateInfo() {
    return templateInfo;
  }

  public String getVideoId() {
    return videoId;
  }

  public VideoLogo getVideoLogo() {
    return videoLogo;
  }

  public Viewer getViewer() {
    return viewer;
  }

  public int getWaterMark() {
    return waterMark;
  }

  public void setRecordInfo(RecordInfo recordInfo) {
    this.recordInfo = recordInfo;
  }

  /**
   * 刷新RoomInfo接口
   *
   * @param roomInfo
   */
  public void setRoomInfo(RoomInfo roomInfo) {
    this.roomInfo = roomInfo;
  }

  public void setTemplateInfo(TemplateInfo templateInfo) {
    this.templateInfo = templateInfo;
  }

  /**
   * Parses the replay login response. Every nested object is optional; the marquee and record
   * steps below skip roomInfo and viewer when "room" or "viewer" is absent.
   */
  public CCReplayLoginInfo(JSONObject jsonObject) throws JSONException {
    // optString returns an empty string for a missing key, so after this constructor
    // encryptRecordId and sessionId are never null.
    this.encryptRecordId = jsonObject.optString("encryptRecordId");
    this.sessionId = jsonObject.optString("sessionId");
    JSONObject roomObj = jsonObject.optJSONObject("room");
    if (roomObj != null) {
      roomInfo = new RoomInfo(roomObj);
      // Without a "watermark" key, or without a "room" object, waterMark stays 0.
      if (roomObj.has("watermark")) {
        waterMark = roomObj.optInt("watermark");
      }
    }
    JSONObject templateObj = jsonObject.optJSONObject("template");
    if (templateObj != null) {
      templateInfo = new TemplateInfo(templateObj);
    }
    JSONObject recordObj = jsonObject.optJSONObject("live");
    if (recordObj != null) {
      // The video id comes from the "live" section. It stays null when that section is absent.
      videoId = recordObj.optString("encryptRecordvideoId");
      replayLiveInfo = new ReplayLiveInfo(recordObj);
    }
    JSONObject viewerObj = jsonObject.optJSONObject("viewer");
    if (viewerObj != null) {
      viewer = new Viewer(viewerObj);
    }


    // A missing key means 1, the message queue drawing mode described on the field.
    if (jsonObject.has("drawRequestTime")) {
      drawRequestTime = jsonObject.optInt("drawRequestTime");
    } else {
      drawRequestTime = 1;
    }
    JSONObject pusherObj = jsonObject.optJSONObject("pusherNode");
    if (pusherObj != null) {
      // sessionId is passed to the URL builder here, so it has to be read first, as it is above.
      String roomId = jsonObject.optString("encryptRoomId");
      socketHost = SocketHelper.buildReplayUrl(pusherObj, sessionId, true, "primary", roomId);
      // The "primary" URL is tried first. If it comes back null or empty, the "backup" one is
      // built instead. Without a "pusherNode" object, socketHost stays null.
      if (TextUtils.isEmpty(socketHost)) {
        socketHost = SocketHelper.buildReplayUrl(pusherObj, sessionId, true, "backup", roomId);
      }
    }
    if (jsonObject.has("fileProcess")) {
      fileProcess = jsonObject.optString("fileProcess");
    }

    // 跑马灯初始保护
    if (roomInfo != null && viewer != null && roomInfo.getOpenMarquee() == 1
        && viewer.getMarquee() == null) {
      String marqueeJson = Marquee.getDefault(viewer.getName());
      Marquee marquee = new Marquee(marqueeJson);
      viewer.setMarquee(marquee);
    }

    // 回放录制信息组装
    if (jsonObject.has("record")) {
      recordInfo = new RecordInfo(jsonObject.optJSONObject("record"));
    } else {
      recordInfo = new RecordInfo();
      if (roomInfo != null && roomInfo.getBaseRecordInfo() != null) {
        recordInfo.setTitle(roomInfo.getBaseRecordInfo().getTitle());
        recordInfo.setDescription(roomInfo.getBaseRecordInfo().getDescription());
      }
    }
    if (roomInfo != null) {
      // The same RecordInfo instance is shared with roomInfo, so changing it through either object
      // shows up in both.
      roomInfo.setReCordInfo(recordInfo);
    }
    // 视频尾帧图片和logo图片组装
    if (jsonObject.has("videoLogo")) {
      JSONObject videoLogoObj = jsonObject.optJSONObject("videoLogo");
      // If "videoLogo" is present but is not a JSON object, optJSONObject gives null and videoLogo
      // stays null.
      if (videoLogoObj != null) {
        videoLogo = new VideoLogo(videoLogoObj);
      }
    }

    if (jsonObject.has("noReplayPlayerLagRetry")) {
      noReplayPlayerLagRetry = jsonObject.optInt("noReplayPlayerLagRetry");
    } else {
      // Resets the value to the same 0 as the field initializer, so a missing key means no
      // lag-retry mechanism.
      noReplayPlayerLagRetry = 0;
    }

  }
}
