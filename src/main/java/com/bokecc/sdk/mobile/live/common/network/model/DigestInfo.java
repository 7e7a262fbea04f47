/*
 * Holds the multi-voice state: the RTC and auth flags, resolution, session ID, role, type, the
 * list of interlocutors, live ID, view mode and live status. It is filled in three ways. The JSON
 * constructor reads "multiplevoice", room.settings.viewMode and live.status. The two parseJsonFor
 * methods read a message nested under "msg", update this same instance and return it. The setters
 * overwrite single fields. Each parse touches only the fields it finds, so values from earlier
 * parses or setters stay until they are overwritten.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MultiVoice列表项的消息
 */
public class DigestInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The parse methods never touch this flag; it is set only by the constructor's "flag" key or by
   * setRTCOpen.
   */
  private boolean isRTCOpen;
  private boolean isAuthOpen;
  private int resolution;
  private String scSessionId;
  private int scRole;
  private int type;
  private ArrayList<InterlocutorInfo> interlocutorInfos;
  private String liveId;
  private int viewMode;
  /**
   * 1 means live. The parse methods set it to 1 whenever a "live" object is present. The
   * constructor sets it from live.status.
   */
  private int liveStatus;

  /**
   * Leaves the booleans false, the numbers 0, and the strings and interlocutorInfos null.
   */
  public DigestInfo() {
  }

  public boolean isRTCOpen() {
    return isRTCOpen;
  }

  public boolean isAuthOpen() {
    return isAuthOpen;
  }

  public int getResolution() {
    return resolution;
  }

  public int getScRole() {
    return scRole;
  }

  public String getScSessionId() {
    return scSessionId;
  }

  public int getType() {
    return type;
  }

  /**
   * Returns null unless the constructor found "interlocutors" or setInterlocutorInfos was called.
   */
  public ArrayList<InterlocutorInfo> getInterlocutorInfos() {
    return interlocutorInfos;
  }

  public String getLiveId() {
    return liveId;
  }

  public int getViewMode() {
    return viewMode;
  }

  public int getLiveStatus() {
    return liveStatus;
  }

  /**
   * Reads msg.live.id and msg.room.settings. Any "live" object at all sets liveStatus to 1,
   * whatever it contains. It reads the same keys as parseJsonForStartPusher.
   */
  public DigestInfo parseJsonForMultiRtcInfoRequest(JSONObject msgObj) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{msgObj}, this, changeQuickRedirect, false, 249,
            new Class[]{JSONObject.class}, DigestInfo.class);
    if (result.isSupported) {
      return (DigestInfo) result.result;
    } else {
      // With no "msg" object, the instance is returned unchanged.
      JSONObject msgObj2 = msgObj.optJSONObject("msg");
      if (msgObj2 != null) {
        JSONObject liveobj = msgObj2.optJSONObject("live");
        if (liveobj != null) {
          liveId = liveobj.optString("id");
          liveStatus = 1;
        }

        JSONObject roomobj = msgObj2.optJSONObject("room");
        if (roomobj != null) {
          JSONObject settingsobj = roomobj.optJSONObject("settings");
          if (settingsobj != null) {
            // A missing "multivoice" setting gives optInt 0, which turns isAuthOpen false and
            // replaces any earlier true. The three numeric settings below also fall to 0 when
            // missing.
            isAuthOpen = settingsobj.optInt("multivoice") == 1;
            scRole = settingsobj.optInt("scRole");
            resolution = settingsobj.optInt("multivoiceResolution");
            viewMode = settingsobj.optInt("viewMode");
          }
        }
      }
      return this;
    }
  }

  /**
   * Reads the same keys as parseJsonForMultiRtcInfoRequest and updates this instance. When
   * PatchProxy reports the call as supported, it returns the proxy's object instead of this one.
   */
  public DigestInfo parseJsonForStartPusher(JSONObject msgObj) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{msgObj}, this, changeQuickRedirect, false, 248,
            new Class[]{JSONObject.class}, DigestInfo.class);
    if (result.isSupported) {
      return (DigestInfo) result.result;
    } else {
      JSONObject msgObj2 = msgObj.optJSONObject("msg");
      if (msgObj2 != null) {
        JSONObject liveobj = msgObj2.optJSONObject("live");
        if (liveobj != null) {
          liveId = liveobj.optString("id");
          liveStatus = 1;
        }

        JSONObject roomobj = msgObj2.optJSONObject("room");
        if (roomobj != null) {
          JSONObject settingsobj = roomobj.optJSONObject("settings");
          if (settingsobj != null) {
            isAuthOpen = settingsobj.optInt("multivoice") == 1;
            scRole = settingsobj.optInt("scRole");
            resolution = settingsobj.optInt("multivoiceResolution");
            viewMode = settingsobj.optInt("viewMode");
          }
        }
      }
      return this;
    }
  }

  public void setAuthOpen(boolean authOpen) {
    isAuthOpen = authOpen;
  }

  public void setInterlocutorInfos(ArrayList<InterlocutorInfo> interlocutorInfos) {
    this.interlocutorInfos = interlocutorInfos;
  }

  public void setLiveId(String liveId) {
    this.liveId = liveId;
  }

  public void setLiveStatus(int liveStatus) {
    this.liveStatus = liveStatus;
  }

  public void setRTCOpen(boolean RTCOpen) {
    isRTCOpen = RTCOpen;
  }

  public void setResolution(int resolution) {
    this.resolution = resolution;
  }

  public void setScRole(int scRole) {
    this.scRole = scRole;
  }

  public void setScSessionId(String scSessionId) {
    this.scSessionId = scSessionId;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // Prints every field except liveStatus.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250, new Class[0],
            String.class);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "DigestInfo{" +
              "isRTCOpen=" + isRTCOpen +
              ", isAuthOpen=" + isAuthOpen +
              ", resolution=" + resolution +
              ", scSessionId='" + scSessionId + '\'' +
              ", scRole=" + scRole +
              ", type=" + type +
              ", interlocutorInfos=" + interlocutorInfos +
              ", liveId=" + liveId +
              ", viewMode=" + viewMode +
              '}';
    }
  }


  /**
   * Each key is checked with has before it is read, so a missing key keeps the field's default
   * value. A flag or auth value of 1 gives true, and any other number gives false.
   */
  public DigestInfo(JSONObject jsonObject) throws JSONException {
    if (jsonObject.has("multiplevoice")) {
      JSONObject mutilplevoiceObj = jsonObject.optJSONObject("multiplevoice");
      if (mutilplevoiceObj.has("flag")) {
        isRTCOpen = mutilplevoiceObj.optInt("flag") == 1;
      }
      if (mutilplevoiceObj.has("auth")) {
        isAuthOpen = mutilplevoiceObj.optInt("auth") == 1;
      }
      if (mutilplevoiceObj.has("resolution")) {
        resolution = mutilplevoiceObj.optInt("resolution");
      }
      if (mutilplevoiceObj.has("scSessionId")) {
        scSessionId = mutilplevoiceObj.optString("scSessionId");
      }
      if (mutilplevoiceObj.has("scRole")) {
        scRole = mutilplevoiceObj.optInt("scRole");
      }
      if (mutilplevoiceObj.has("type")) {
        type = mutilplevoiceObj.optInt("type");
      }
      if (mutilplevoiceObj.has("interlocutors")) {
        // A new list replaces any earlier one, and the entries are added in array order.
        interlocutorInfos = new ArrayList<InterlocutorInfo>();
        JSONArray interlocutorsArray = mutilplevoiceObj.optJSONArray("interlocutors");
        for (int i = 0; i < interlocutorsArray.length(); i++) {
          // Every element must be a JSON object, or the cast throws ClassCastException.
          JSONObject interlocutorObj = (JSONObject) interlocutorsArray.get(i);
          InterlocutorInfo interlocutorInfo = new InterlocutorInfo(interlocutorObj);
          interlocutorInfos.add(interlocutorInfo);
        }
      }
    }

    if (jsonObject.has("room")) {
      JSONObject roomObj = jsonObject.optJSONObject("room");
      // viewMode is set only when room, settings and viewMode are all present.
      if (roomObj.has("settings")) {
        JSONObject settingsObj = roomObj.optJSONObject("settings");
        if (settingsObj.has("viewMode")) {
          viewMode = settingsObj.optInt("viewMode");
        }
      }
    }

    if (jsonObject.has("live")) {
      JSONObject liveObj = jsonObject.optJSONObject("live");
      if (liveObj != null) {
        // The status is compared as text. A string "1" or a number 1, which optString turns into
        // "1", gives 1. A missing status gives an empty string and so 0.
        liveStatus = liveObj.optString("status").equals("1") ? 1 : 0;
      }
    }
  }
}
