/*
 * Represents one replay drawing instruction as a timed item. drawData keeps the whole source JSON,
 * and data keeps the inner data as a string. toDrawList turns a JSON array string into a list of
 * these, and toGlobalList does the same but keeps only entries whose data has type 8.
 * listToJsonString writes a list back out with Gson.
 */
package com.bokecc.doc.docsdk.bean;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.core.replay.meta.TimedItem;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：解析好的绘制指令数据
 */
public class ReplayDrawData implements TimedItem, Serializable {

  private static final String clear_text = "{\"docid\":\"\",\"page\":0,\"type\":8}";

  /**
   * Not read from JSON; stays 0 unless setId is called.
   */
  public long id;

  public int time;

  public int pageNum;

  public String drawData;

  public long timeMills;

  /**
   * Declared as Object, but the JSON constructor stores a String, which the cast in toGlobalList
   * relies on.
   */
  public Object data;

  /**
   * Each key is read only if present, so absent keys leave the defaults of 0 or null. drawData is
   * always the full object text, including keys that are not mapped to fields.
   */
  public ReplayDrawData(JSONObject jsonObject)
      throws JSONException {
    if (jsonObject.has("time")) {
      time = jsonObject.getInt("time");
    }
    if (jsonObject.has("data")) {
      data = jsonObject.getString("data");
    }
    if (jsonObject.has("pageNum")) {
      pageNum = jsonObject.getInt("pageNum");
    }
    if (jsonObject.has("timeMills")) {
      timeMills = jsonObject.optLong("timeMills");
    }
    drawData = jsonObject.toString();
  }

  public ReplayDrawData() {
  }

  /**
   * Gson writes the instance fields, including drawData, so each element's source JSON is embedded
   * again as a string.
   */
  public static String listToJsonString(List<ReplayDrawData> list) {

    Gson gson = new Gson();

    return gson.toJson(list);
  }

  /**
   * Any element that isn't a JSON object throws, and no partial list is returned.
   */
  public static List<ReplayDrawData> toDrawList(String drawDatas) throws JSONException {
    List<ReplayDrawData> replayDrawDatas = new ArrayList<ReplayDrawData>();
    JSONArray jsonDrawDatas = new JSONArray(drawDatas);
    for (int i = 0; i < jsonDrawDatas.length(); i++) {
      JSONObject jsonObject = jsonDrawDatas.getJSONObject(i);
      replayDrawDatas.add(new ReplayDrawData(jsonObject));
    }
    return replayDrawDatas;
  }

  /**
   * Array-level errors propagate, but an entry whose data is empty, missing or not valid JSON is
   * dropped silently. For example, data {"type":8} is kept, while {"type":3} and a missing data
   * key are dropped.
   */
  public static List<ReplayDrawData> toGlobalList(String global)
      throws JSONException {
    List<ReplayDrawData> globalDrawDatas = new ArrayList<ReplayDrawData>();
    JSONArray globalJsonDrawDatas = new JSONArray(global);
    for (int i = 0; i < globalJsonDrawDatas.length(); i++) {
      JSONObject jsonObject = globalJsonDrawDatas.getJSONObject(i);
      ReplayDrawData replayDrawData = new ReplayDrawData(jsonObject);
      try {
        if (!TextUtils.isEmpty((String) replayDrawData.getData())) {
          String data = (String) replayDrawData.getData();
          JSONObject dataObj = new JSONObject(data);
          if (dataObj.has("type")) {
            // optInt gives 0 when type can't be read as a number, so such entries are dropped as
            // well.
            int type = dataObj.optInt("type");
            if (8 == type) {
              globalDrawDatas.add(replayDrawData);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return globalDrawDatas;
  }

  public Object getData() {
    return data;
  }

  public String getDrawData() {
    return drawData;
  }

  public long getId() {
    return id;
  }

  public int getPageNum() {
    return pageNum;
  }

  @Override
  public int getTime() {
    return time;
  }

  public long getTimeMills() {
    return timeMills;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public void setDrawData(String drawData) {
    this.drawData = drawData;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public void setTime(int time) {
    this.time = time;
  }

  @Override
  public String toString() {
    return "ReplayDrawData{" +
        "id=" + id +
        ", time=" + time +
        ", data='" + data + '\'' +
        ", pageNum=" + pageNum +
        ", timeMills='" + timeMills + '\'' +
        ", drawData='" + drawData + '\'' +
        '}';
  }
}
