/*
 * Holds one interactive-link response: uid, status, action and optTime. The JSON constructor
 * copies each key only when it is present, and otherwise leaves null or 0. The setters can change
 * the fields later. toString prints all four.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动链接返回实体
 */
public class MultiVoiceInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String uid;
  private String status;
  private int action;
  /**
   * Read with optLong, so values too large for an int still fit.
   */
  private long optTime;

  public int getAction() {
    return action;
  }

  public long getOptTime() {
    return optTime;
  }

  public String getStatus() {
    return status;
  }

  public String getUid() {
    return uid;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public void setOptTime(long optTime) {
    this.optTime = optTime;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  @Override
  public String toString() {
    // When PatchProxy reports the call as supported, its string is returned. Otherwise the four
    // fields are printed.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 252, new Class[0],
            String.class);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "MultiVoiceInfo{" +
              "uid='" + uid + '\'' +
              ", status='" + status + '\'' +
              ", action=" + action +
              ", optTime=" + optTime +
              '}';
    }
  }

  /**
   * Because of the has checks, a missing uid or status stays null instead of the empty string that
   * optString alone would give.
   */
  public MultiVoiceInfo(JSONObject jsonObject) throws JSONException {
    if (jsonObject.has("uid")) {
      uid = jsonObject.optString("uid");
    }
    if (jsonObject.has("status")) {
      status = jsonObject.optString("status");
    }
    if (jsonObject.has("action")) {
      // A value that is not a number makes optInt return 0.
      action = jsonObject.optInt("action");
    }
    if (jsonObject.has("optTime")) {
      optTime = jsonObject.optLong("optTime");
    }
  }
}
