/*
 * Parses the replay metadata index, a JSON string, into a prefix, one DrawData, and per-category
 * lists of MetaData entries, each giving a start, an end and a file name. Each array category is
 * parsed in its own try block, so a broken category is logged and the others still load. The
 * prefix and draw sections are not guarded, and an error there escapes the constructor. toMetaData
 * and toString first ask PatchProxy. When it reports isSupported, its result is returned in place
 * of the local logic.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCRePlayMetaDataRule {
    private static final String TAG = "CCRePlayMetaDataRule";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both constructors create all six lists, so they are non-null unless a setter stores null.
     * draws and prefix stay null when their keys are absent.
     */
    private List<MetaData> animations;
    private List<MetaData> broadcasts;
    private List<MetaData> chats;
    private DrawData draws;
    private List<MetaData> pages;
    private List<MetaData> practices;
    private String prefix;
    private List<MetaData> questions;

    /**
     * module and global default to null and count to 0, and each is overwritten only if its key
     * exists.
     */
    public static class DrawData {
        public int count;
        public String global;
        public String module;

        public DrawData() {
            this.count = 0;
        }
    }

    /**
     * toMetaData sets start, end and filename. filePath is not assigned anywhere in this class.
     */
    public static class MetaData {
        public int end;
        public String filePath;
        public String filename;
        public int start;
    }

    /**
     * Gives empty lists, with prefix and draws null.
     */
    public CCRePlayMetaDataRule() {
        this.chats = new ArrayList();
        this.questions = new ArrayList();
        this.broadcasts = new ArrayList();
        this.animations = new ArrayList();
        this.practices = new ArrayList();
        this.pages = new ArrayList();
    }

    /**
     * All three keys are required: getInt and getString throw JSONException when one is missing or
     * not convertible. For example, {"start":120,"end":300,...} yields start 120 and end 300.
     */
    public static MetaData toMetaData(JSONObject json) throws JSONException {
        // When the patch proxy handles the call, its result is returned and the parsing below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 240, new Class[]{JSONObject.class}, MetaData.class);
        if (proxy.isSupported) {
            return (MetaData) proxy.result;
        }
        MetaData metaData = new MetaData();
        metaData.start = json.getInt("start");
        metaData.end = json.getInt("end");
        metaData.filename = json.getString("filename");
        return metaData;
    }

    public List<MetaData> getAnimations() {
        return this.animations;
    }

    public List<MetaData> getBroadcasts() {
        return this.broadcasts;
    }

    public List<MetaData> getChats() {
        return this.chats;
    }

    public DrawData getDraws() {
        return this.draws;
    }

    public List<MetaData> getPages() {
        return this.pages;
    }

    public List<MetaData> getPractices() {
        return this.practices;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public List<MetaData> getQuestions() {
        return this.questions;
    }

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
        // Same patch-first pattern as toMetaData. Local formatting runs only when the proxy
        // declines.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints list sizes rather than contents, using "0" for a null list, and prints draws as
        // its count or "null". For example, two pages give "\npages=2".
        StringBuilder sb = new StringBuilder();
        sb.append("CCRePlayMetaDataRule{\nprefix='");
        sb.append(this.prefix);
        sb.append('\'');
        sb.append("\nchats=");
        List<MetaData> chatList = this.chats;
        String zero = "0";
        sb.append(chatList == null ? zero : Integer.valueOf(chatList.size()));
        sb.append("questions=");
        List<MetaData> questionList = this.questions;
        sb.append(questionList == null ? zero : Integer.valueOf(questionList.size()));
        sb.append("\nbroadcasts=");
        List<MetaData> broadcastList = this.broadcasts;
        sb.append(broadcastList == null ? zero : Integer.valueOf(broadcastList.size()));
        sb.append("\nanimations=");
        List<MetaData> animationList = this.animations;
        sb.append(animationList == null ? zero : Integer.valueOf(animationList.size()));
        sb.append("\npractices=");
        List<MetaData> practiceList = this.practices;
        sb.append(practiceList == null ? zero : Integer.valueOf(practiceList.size()));
        sb.append("\npages=");
        List<MetaData> pageList = this.pages;
        sb.append(pageList != null ? Integer.valueOf(pageList.size()) : zero);
        sb.append("\ndraws=");
        DrawData drawData = this.draws;
        sb.append(drawData == null ? "null" : Integer.valueOf(drawData.count));
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }

    /**
     * The lists are created before parsing, so they exist even if a key is missing. An unparsable
     * string makes the JSONObject constructor throw, and no object is produced.
     */
    public CCRePlayMetaDataRule(String jsonString) throws JSONException {
        this.chats = new ArrayList();
        this.questions = new ArrayList();
        this.broadcasts = new ArrayList();
        this.animations = new ArrayList();
        this.practices = new ArrayList();
        this.pages = new ArrayList();
        JSONObject root = new JSONObject(jsonString);
        if (root.has("prefix")) {
            this.prefix = root.getString("prefix");
        }
        // entries parsed before a failure are still kept
        if (root.has("chat")) {
            // If "chat" is not an array, getJSONArray throws before the list is created. The list
            // stays null, and chats stays empty.
            List chatList = null;
            try {
                JSONArray array = root.getJSONArray("chat");
                chatList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    chatList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "chats get failed:" + e.toString());
            }
            if (chatList != null) {
                this.chats.addAll(chatList);
            }
        }
        if (root.has("qa")) {
            // Same pattern as chat: the "qa" array fills questions.
            List questionList = null;
            try {
                JSONArray array = root.getJSONArray("qa");
                questionList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    questionList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "questions get failed:" + e.toString());
            }
            if (questionList != null) {
                this.questions.addAll(questionList);
            }
        }
        if (root.has("broadcast")) {
            // The "broadcast" array fills broadcasts with the same partial-keep behaviour.
            List broadcastList = null;
            try {
                JSONArray array = root.getJSONArray("broadcast");
                broadcastList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    broadcastList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "broadcasts get failed:" + e.toString());
            }
            if (broadcastList != null) {
                this.broadcasts.addAll(broadcastList);
            }
        }
        if (root.has("page")) {
            // The "page" array fills pages the same way.
            List pageList = null;
            try {
                JSONArray array = root.getJSONArray("page");
                pageList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    pageList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "broadcasts get failed:" + e.toString());
            }
            if (pageList != null) {
                this.pages.addAll(pageList);
            }
        }
        if (root.has("animation")) {
            // The "animation" array fills animations the same way.
            List animationList = null;
            try {
                JSONArray array = root.getJSONArray("animation");
                animationList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    animationList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "animations get failed:" + e.toString());
            }
            if (animationList != null) {
                this.animations.addAll(animationList);
            }
        }
        if (root.has("draw")) {
            // This block has no try: a non-object draw value, or a count that is not an int,
            // throws out of the constructor.
            JSONObject drawJson = root.getJSONObject("draw");
            DrawData drawData = new DrawData();
            if (drawJson.has("module")) {
                drawData.module = drawJson.getString("module");
            }
            if (drawJson.has("global")) {
                drawData.global = drawJson.getString("global");
            }
            if (drawJson.has("count")) {
                // count keeps its default of 0 when the key is absent.
                drawData.count = drawJson.getInt("count");
            }
            this.draws = drawData;
        }
        if (root.has("practice")) {
            // Parsed last, so it is never reached if the draw block throws.
            List practiceList = null;
            try {
                JSONArray array = root.getJSONArray("practice");
                practiceList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    practiceList.add(toMetaData(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "animations get failed:" + e.toString());
            }
            if (practiceList != null) {
                this.practices.addAll(practiceList);
            }
        }
    }
}
