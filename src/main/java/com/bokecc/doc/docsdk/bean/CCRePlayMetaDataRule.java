/*
 * Parses a replay metadata JSON string into per-category lists of timed file entries plus one draw
 * descriptor. The constructor reads an optional prefix, then converts each element of the chat,
 * qa, broadcast, page, animation and practice arrays with toMetaData and appends it to the
 * matching list. The draw object is copied into a DrawData. Category lists start empty and stay
 * empty when their key is absent. The getters return the stored lists themselves, so a caller that
 * modifies one changes this object.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：回放元数据规则类
 */
public class CCRePlayMetaDataRule {

    private static final String TAG = CCRePlayMetaDataRule.class.getSimpleName();
    /**
     * Null unless the JSON has a prefix key or setPrefix is called.
     */
    private String prefix;
    private List<MetaData> chats = new ArrayList<MetaData>();
    private List<MetaData> questions = new ArrayList<MetaData>();
    private List<MetaData> broadcasts = new ArrayList<MetaData>();
    private List<MetaData> animations = new ArrayList<MetaData>();
    private List<MetaData> practices = new ArrayList<MetaData>();
    private List<MetaData> pages = new ArrayList<MetaData>();
    /**
     * Null when the JSON has no draw key.
     */
    private DrawData draws;

    public CCRePlayMetaDataRule() {
    }

    /**
     * Throws JSONException when metaString is not a JSON object or when the draw section can't be
     * read. Failures inside the array sections are caught and logged instead.
     */
    public CCRePlayMetaDataRule(String metaString) throws JSONException {
        JSONObject jsonObject = new JSONObject(metaString);
        if (jsonObject.has("prefix")) {
            this.prefix = jsonObject.getString("prefix");
        }

        if (jsonObject.has("chat")) {
            List<MetaData> metaData = null;
            // metaData is created only after the array is fetched. A non-array value leaves it
            // null and the category untouched. An element that fails midway keeps the entries
            // parsed before it: with three chat entries where the second lacks end, only the first
            // is added.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("chat");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "chats get failed:" + e.toString());
            }

            if (metaData != null) {
                this.chats.addAll(metaData);
            }
        }

        if (jsonObject.has("qa")) {
            List<MetaData> metaData = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("qa");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "questions get failed:" + e.toString());
            }

            if (metaData != null) {
                this.questions.addAll(metaData);
            }
        }

        if (jsonObject.has("broadcast")) {
            List<MetaData> metaData = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("broadcast");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "broadcasts get failed:" + e.toString());
            }

            if (metaData != null) {
                this.broadcasts.addAll(metaData);
            }
        }

        if (jsonObject.has("page")) {
            List<MetaData> metaData = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("page");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "broadcasts get failed:" + e.toString());
            }

            if (metaData != null) {
                this.pages.addAll(metaData);
            }
        }

        if (jsonObject.has("animation")) {
            List<MetaData> metaData = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("animation");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "animations get failed:" + e.toString());
            }

            if (metaData != null) {
                this.animations.addAll(metaData);
            }
        }

        // Unlike the array sections, the draw section has no try block. A draw value that isn't an
        // object, or a count that isn't numeric, aborts the whole constructor.
        if (jsonObject.has("draw")) {
            JSONObject dd = jsonObject.getJSONObject("draw");
            DrawData drawData = new DrawData();
            if (dd.has("module")) {
                drawData.module = dd.getString("module");
            }
            if (dd.has("global")) {
                drawData.global = dd.getString("global");
            }
            // count keeps its default of 0 when the key is absent.
            if (dd.has("count")) {
                drawData.count = dd.getInt("count");
            }
            this.draws = drawData;
        }

        if (jsonObject.has("practice")) {
            List<MetaData> metaData = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("practice");
                metaData = new ArrayList<MetaData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    MetaData d = toMetaData(data);
                    metaData.add(d);
                }
            } catch (JSONException e) {
                Logger2.logError(TAG, "animations get failed:" + e.toString());
            }

            if (metaData != null) {
                this.practices.addAll(metaData);
            }
        }
    }

    /**
     * start, end and filename are required; a missing or non-numeric start or end throws
     * JSONException. filePath is not set here and stays null.
     */
    public static MetaData toMetaData(JSONObject jsonObject) throws JSONException {
        MetaData metaData = new MetaData();
        metaData.start = jsonObject.getInt("start");
        metaData.end = jsonObject.getInt("end");
        metaData.filename = jsonObject.getString("filename");
        return metaData;
    }

    public List<MetaData> getAnimations() {
        return animations;
    }

    public List<MetaData> getBroadcasts() {
        return broadcasts;
    }

    public List<MetaData> getChats() {
        return chats;
    }

    public DrawData getDraws() {
        return draws;
    }

    public List<MetaData> getPages() {
        return pages;
    }

    public List<MetaData> getPractices() {
        return practices;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<MetaData> getQuestions() {
        return questions;
    }

    /**
     * Each setter replaces the list reference, so passing null makes the matching getter return
     * null; toString prints 0 for such a list.
     */
    public void setAnimations(List<MetaData> animations) {
        this.animations = animations;
    }

    public void setBroadcasts(List<MetaData> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public void setChats(List<MetaData> chats) {
        this.chats = chats;
    }

    public void setDraws(DrawData draws) {
        this.draws = draws;
    }

    public void setPages(List<MetaData> pages) {
        this.pages = pages;
    }

    public void setPractices(List<MetaData> practices) {
        this.practices = practices;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setQuestions(List<MetaData> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "CCRePlayMetaDataRule{" +
                "\nprefix='" + prefix + '\'' +
                "\nchats=" + (chats == null ? "0" : chats.size()) +
                "questions=" + (questions == null ? "0" : questions.size()) +
                "\nbroadcasts=" + (broadcasts == null ? "0" : broadcasts.size()) +
                "\nanimations=" + (animations == null ? "0" : animations.size()) +
                "\npractices=" + (practices == null ? "0" : practices.size()) +
                "\npages=" + (pages == null ? "0" : pages.size()) +
                "\ndraws=" + (draws == null ? "null" : draws.count) +
                "\n" + '}';
    }

    /**
     * One timed resource entry parsed from the metadata; the parser fills filename, start and end,
     * and not filePath.
     */
    public static class MetaData {
        public String filePath;
        public String filename;
        public int start;
        public int end;
    }

    /**
     * module and global stay null when the draw JSON lacks those keys.
     */
    public static class DrawData {
        public int count = 0;
        public String module;
        public String global;
    }
}
