/*
 * Holds one document page for replay: its encrypted document id, name, url, title, time, notes,
 * page number and an integer sign. It is filled either by setters after the no-argument
 * constructor, as ReplayStaticPageInfo.toReplayPageInfoList does, or from a JSON object.
 * ReplayWaterMarkFilter later reads its sign, id and page number and may overwrite its url.
 */
package com.bokecc.doc.docsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayPageInfo {
    private int    pageNum;
    private String docName;
    private String encryptDocId;
    private String url;
    private String pageTitle;
    private int    time;
    private String docNotes;
    private int sign;

    /**
     * Leaves every string null and every int 0 until the setters run.
     */
    public ReplayPageInfo() {

    }

    public String getDocName() {
        return docName;
    }

    public String getDocNotes() {
        return docNotes;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getPageTitle() {
        return pageTitle;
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

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocNotes(String docNotes) {
        this.docNotes = docNotes;
    }

    public void setEncryptDocId(String encryptDocId) {
        this.encryptDocId = encryptDocId;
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

    /**
     * Only encryptDocId is required; getString throws JSONException when it is absent. pageNum is
     * never read here and stays 0. docNotes falls back to "" and sign to 0, while a missing
     * docName, url or pageTitle stays null and a missing time stays 0.
     */
    public ReplayPageInfo(JSONObject json) throws JSONException {
        this.encryptDocId = json.getString("encryptDocId");
        if (json.has("docName")) {
            this.docName = json.getString("docName");
        }
        if (json.has("url")) {
            this.url = json.getString("url");
        }
        if (json.has("pageTitle")) {
            this.pageTitle = json.getString("pageTitle");
        }
        if (json.has("time")) {
            this.time = json.getInt("time");
        }
        if(json.has("docNotes")) {
            this.docNotes = json.getString("docNotes");
        } else {
            this.docNotes = "";
        }
        if(json.has("sign")) {
            this.sign = json.getInt("sign");
        } else {
            this.sign = 0;
        }
    }
}
