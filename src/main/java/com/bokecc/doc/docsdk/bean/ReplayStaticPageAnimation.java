/*
 * Parses a JSON array of page animation records into objects that TimedItem code can order by
 * time. Each object keeps the parsed time, document id, page number and step, plus the whole
 * source object as JSON text, which toString returns unchanged. toJsonString serializes the object
 * with Gson.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.core.replay.meta.TimedItem;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayStaticPageAnimation implements TimedItem, Serializable{

    private int    time;
    private String docId;
    private int    pageNum;
    private int    step;
    /**
     * Raw JSON text of the whole source record, so keys not mapped to fields are kept; it has no
     * setter and is only set by the JSON constructor.
     */
    private String pageAnimation;

    public ReplayStaticPageAnimation() {}

    /**
     * Throws JSONException when the text is not a JSON array or any element is not an object. An
     * empty array gives an empty list, and input order is kept.
     */
    public static List<ReplayStaticPageAnimation> toList(String j) throws JSONException {
        List<ReplayStaticPageAnimation> list = new ArrayList<>();
        JSONArray array = new JSONArray(j);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new ReplayStaticPageAnimation(o));
        }
        return list;
    }

    public String getDocId() {
        return docId;
    }

    public String getPageAnimation() {
        return pageAnimation;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getStep() {
        return step;
    }

    @Override
    public int getTime() {
        return time;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Gson includes every non-transient field, so pageAnimation appears as a nested string next to
     * the parsed fields.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return pageAnimation;
    }

    /**
     * Every key is optional: a missing int stays 0 and a missing id stays null. For example
     * {"docId":"a","encryptDocId":"b","step":2} yields docId "b", step 2, time 0.
     */
    public ReplayStaticPageAnimation(JSONObject json) throws JSONException {
        if(json.has("time")) {
            this.time = json.getInt("time");
        }
        if(json.has("docId")) {
            this.docId = json.getString("docId");
        }
        // encryptDocId, when present, takes precedence over docId
        if(json.has("encryptDocId")) {
            this.docId = json.getString("encryptDocId");
        }
        if(json.has("pageNum")){
            this.pageNum = json.getInt("pageNum");
        }
        if(json.has("step")){
            this.step = json.getInt("step");
        }
        // Read after all other keys, so it holds the complete object, not just the mapped fields.
        this.pageAnimation = json.toString();
    }
}
