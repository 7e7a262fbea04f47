/*
 * Describes one document page from a static replay record, adding display size, mode and other
 * counts to what ReplayPageInfo holds. toList parses a JSON array string into these objects.
 * toReplayPageInfoList and transform both turn them into ReplayPageInfo. The former copies more
 * fields and passes each result through an optional ReplayWaterMarkFilter, which may rewrite the
 * url. toJsonString and toString give Gson and readable text forms.
 */
package com.bokecc.doc.docsdk.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayStaticPageInfo {

    /**
     * Defaults to "" rather than null. transform then still writes an encryptDocId key, because
     * JSONObject.put with a null value removes the key. The ReplayPageInfo constructor needs that
     * key.
     */
    private String docId = "";
    private String docName;
    private int    docTotalPage;
    private int    pageNum;
    private String pageNotes;
    private String pageTitle;
    private String url;
    private int    time;
    private int    width;
    private int    height;
    private int    mode;
    private int    drawShardCount;
    private int    sign;
    private long   serverTime;

    /**
     * Every key is optional. Absent ints stay 0 and absent strings stay null, except docId, which
     * keeps "". A key that is present but cannot be read as the expected type throws
     * JSONException.
     */
    public ReplayStaticPageInfo(JSONObject json) throws JSONException {
        if (json.has("docId")) {
            this.docId = json.getString("docId");
        }
        if (json.has("docName")) {
            this.docName = json.getString("docName");
        }
        if (json.has("docTotalPage")) {
            this.docTotalPage = json.getInt("docTotalPage");
        }
        if (json.has("pageNotes")) {
            this.pageNotes = json.getString("pageNotes");
        }
        if (json.has("pageNum")) {
            this.pageNum = json.getInt("pageNum");
        }
        if (json.has("pageTitle")) {
            this.pageTitle = json.getString("pageTitle");
        }
        if (json.has("url")) {
            this.url = json.getString("url");
        }
        if (json.has("time")) {
            this.time = json.getInt("time");
        }
        if (json.has("width")) {
            this.width = json.getInt("width");
        }
        if (json.has("height")) {
            this.height = json.getInt("height");
        }
        if(json.has("mode")){
            this.mode = json.getInt("mode");
        }
        if(json.has("drawShardCount")){
            this.drawShardCount = json.getInt("drawShardCount");
        }
        if(json.has("sign")) {
            this.sign = json.getInt("sign");
        }

        // optLong returns 0 instead of throwing when the value is not numeric, unlike the getInt
        // reads above.
        if(json.has("serverTime")){
            serverTime = json.optLong("serverTime");
        }
    }

    /**
     * Throws JSONException when the text is not an array of objects. An empty array gives an empty
     * list, in the same order.
     */
    public static List<ReplayStaticPageInfo> toList(String j) throws JSONException {
        List<ReplayStaticPageInfo> list = new ArrayList<>();
        JSONArray array = new JSONArray(j);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new ReplayStaticPageInfo(o));
        }
        return list;
    }

    /**
     * Builds one ReplayPageInfo per input, in order. docId becomes encryptDocId and pageNotes
     * becomes docNotes; width, height, mode, drawShardCount, docTotalPage and serverTime are not
     * copied. The list must be non-null. A null filter leaves every url as copied.
     */
    public static ArrayList<ReplayPageInfo> toReplayPageInfoList(ArrayList<ReplayStaticPageInfo> list, ReplayWaterMarkFilter filter) {
        ArrayList<ReplayPageInfo> pageList = new ArrayList<>();
        int size = list.size();
        ReplayPageInfo xch_page_info;
        ReplayStaticPageInfo page_info;
        for (int i = 0; i < size; i++) {
            page_info = list.get(i);
            xch_page_info = new ReplayPageInfo();
            xch_page_info.setDocName(page_info.getDocName());
            xch_page_info.setDocNotes(page_info.getPageNotes());
            xch_page_info.setEncryptDocId(page_info.getDocId());
            xch_page_info.setPageTitle(page_info.getPageTitle());
            xch_page_info.setTime(page_info.getTime());
            xch_page_info.setUrl(page_info.getUrl());
            xch_page_info.setSign(page_info.getSign());
            xch_page_info.setPageNum(page_info.getPageNum());
            // Runs only after all setters, because onFilter reads sign, encryptDocId and pageNum
            // to rebuild the url.
            if (filter != null) {
                filter.onFilter(xch_page_info);
            }
            pageList.add(xch_page_info);
        }
        return pageList;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getDocTotalPage() {
        return docTotalPage;
    }

    public int getDrawShardCount() {
        return drawShardCount;
    }

    public int getHeight() {
        return height;
    }

    public int getMode() {
        return mode;
    }

    public String getPageNotes() {
        return pageNotes;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getSign() {
        return sign;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocTotalPage(int docTotalPage) {
        this.docTotalPage = docTotalPage;
    }

    public void setDrawShardCount(int drawShardCount) {
        this.drawShardCount = drawShardCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageNotes(String pageNotes) {
        this.pageNotes = pageNotes;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "{" +
                "docId='" + docId + '\'' + ", docName='" + docName + '\'' + ", docTotalPage=" + docTotalPage + ", pageNum=" + pageNum + ", pageNotes='" + pageNotes + '\'' + ", pageTitle='" + pageTitle + '\'' + ", url='" + url + '\'' + ", time=" + time + ", width=" + width + ", height=" + height + ", mode=" + mode + ", sign=" + sign + ", serverTime=" + serverTime + '}';
    }

    /**
     * Goes through JSON so the ReplayPageInfo constructor's defaults apply. sign and pageNum are
     * not passed, so both come out 0. A null pageNotes makes docNotes "". Returns null when the
     * constructor throws, for example if setDocId(null) left the required encryptDocId key out.
     */
    public ReplayPageInfo transform() {
        try {
            JSONObject json = new JSONObject();
            json.put("encryptDocId", this.docId);
            json.put("docName", this.docName);
            json.put("url", this.url);
            json.put("pageTitle", this.pageTitle);
            json.put("time", this.time);
            json.put("docNotes", this.pageNotes);
            return new ReplayPageInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
