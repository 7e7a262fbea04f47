/*
 * Holds the settings for reporting statistics: a duration interval in seconds, a map from role to
 * report mode, and a map of manual trigger conditions. The no-arg constructor fills in fixed
 * defaults. The JSON constructor sets only the keys it finds and passes the "rule" and "manual"
 * parts to getRule and getManual. Those two methods put entries into the shared maps and return
 * them, so calling them again merges in more entries and overwrites any key that repeats.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据上报配置信息
 * <pre>
 * // 上报模式，主动、半主动、被动 (多个权限上报记时使用规则)
 * {
 *    "0": 3,  // 学生
 *    "1": 3,  // 老师
 *    "7": 2,  // 助教
 *    "8": 1,  // 主持人
 *    "9": 0   // 隐藏
 *  }
 *
 *  // 手动上报模式时，手动的触发条件
 *  {
 *    "1":"3"  // 跑马灯移动时，上报一次
 *  }
 * 
 *  // 时长上报间隔
 *  durationInterval
 *
 * </pre>
 */
public class CCStatisticsConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Measured in seconds. It is 2 from the no-arg constructor and stays 0 from the JSON constructor
   * when the key is missing.
   */
  private int durationInterval;
  /**
   * Maps role keys to report modes, using the values listed in the class comment.
   */
  private Map<Integer, Integer> role = new HashMap<Integer, Integer>();
  private Map<String, Integer> manual = new HashMap<String, Integer>();

  public CCStatisticsConfig() {
    durationInterval = 2;
    role.put(0, 3);
    role.put(1, 3);
    role.put(7, 2);
    role.put(8, 1);
    role.put(9, 0);
  }

  /**
   * Sets no defaults: the role map starts empty and durationInterval starts at 0 unless the JSON
   * gives them. A null argument leaves the config completely empty.
   */
  public CCStatisticsConfig(JSONObject jsonObject) throws JSONException {
    if (jsonObject != null) {
      if (jsonObject.has("durationInterval")) {
        // The JSON value is in milliseconds and is turned into whole seconds by integer division:
        // 5000 gives 5, 1500 gives 1 and 999 gives 0.
        durationInterval = jsonObject.optInt("durationInterval") / 1000;
      }
      if (jsonObject.has("rule")) {
        // "rule" is read as text and parsed again inside getRule. A nested object works too,
        // because optString returns its JSON text.
        String ruleStr = jsonObject.optString("rule");
        getRule(ruleStr);
      }
      if (jsonObject.has("manual")) {
        // If "manual" is not an object, optJSONObject gives null. keys() then throws, the catch in
        // getManual takes it, and manual stays empty.
        getManual(jsonObject.optJSONObject("manual"));
      }
    }
  }

  public int getDurationInterval() {
    return durationInterval;
  }

  /**
   * Copies each key of the JSON object into manual. Each value is turned into text and parsed as
   * an Integer, so both "3" and 3 become 3. Returns the whole manual map, including entries from
   * earlier calls.
   */
  public Map<String, Integer> getManual(JSONObject jsonObject) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 246,
            new Class[]{JSONObject.class}, Map.class);
    if (result.isSupported) {
      return (Map<String, Integer>) result.result;
    } else {
      try {
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        Object value = null;
        while (iterator.hasNext()) {
          key = iterator.next();
          value = jsonObject.get(key);
          // A value that is not a decimal integer, such as "3.5" or true, throws
          // NumberFormatException. The catch below stops the loop, but entries already added stay
          // in the map.
          manual.put(key, Integer.valueOf(String.valueOf(value)));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return manual;
    }
  }

  public Map<Integer, Integer> getRole() {
    return role;
  }

  /**
   * Parses the text as JSON and puts each key and value into role, both as integers. For example,
   * {"7":2} sets role 7 to mode 2 and overwrites the earlier value. Bad JSON, or a key or value
   * that is not a number, is caught and leaves only the entries made before it.
   */
  public Map<Integer, Integer> getRule(String jsonObjectStr) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObjectStr}, this, changeQuickRedirect, false, 245,
            new Class[]{String.class}, Map.class);
    if (result.isSupported) {
      return (Map<Integer, Integer>) result.result;
    } else {
      try {
        JSONObject jsonObject = new JSONObject(jsonObjectStr);
        // role
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        Object value = null;
        while (iterator.hasNext()) {
          key = iterator.next();
          value = jsonObject.get(key);
          role.put(Integer.valueOf(key), Integer.valueOf(String.valueOf(value)));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return role;
    }
  }

  @Override
  public String toString() {
    // When PatchProxy reports the call as supported, its string is returned. Otherwise the three
    // settings are printed.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0],
            String.class);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "CCStatisticsConfig{" +
              "durationInterval=" + durationInterval +
              ", role=" + role +
              ", manual=" + manual +
              '}';
    }
  }
}
