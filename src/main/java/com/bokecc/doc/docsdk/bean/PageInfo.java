/*
 * Carries one document page's state and converts between it and JSON. createPageJsonObject builds
 * a page_change message whose value object has the shape the String constructor reads back.
 * setHistoryPageInfo fills the same fields from a history record that uses different keys. Both
 * readers pass the page url through HttpUtil2.toProtocol with the caller's httpsCode, and both
 * default height to 600 and width to 1000 when those keys are absent.
 */
package com.bokecc.doc.docsdk.bean;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.report.HttpUtil2;
import com.bokecc.doc.docsdk.report.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：每页信息
 */
public class PageInfo {

    private String docId;
    private String docName;
    private int pageIndex;
    private int totalPage;
    private String pageUrl;
    private String fileName;
    private boolean useSDk;
    private int mode;
    private int sign;
    private String pageTitle;
    private int height;
    private int width;
    /**
     * Set only through setJsonString; neither parser fills it.
     */
    private String jsonString;

    public PageInfo() {
    }

    /**
     * Returns null instead of throwing if any put fails, so callers must check the result. The
     * value object always carries useSDK false and mode 0, and the page number goes under the key
     * page.
     */
    public static JSONObject createPageJsonObject(String docid, String fileName, String url,
                                                  int page, int mode, int sign, int totalPage) {
        JSONObject valueObj = new JSONObject();
        try {
            valueObj.put("docid", docid);
            valueObj.put("fileName", fileName);
            valueObj.put("page", page);
            valueObj.put("url", url);
            valueObj.put("useSDK", false);
            valueObj.put("mode", 0);
            valueObj.put("sign", sign);
            valueObj.put("totalPage", totalPage);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "page_change");
            jsonObject.put("value", valueObj);

            return jsonObject;
        } catch (JSONException e) {
            Logger2.logError("PageInfo", String.format("createPageJsonObject:%s", e.toString()));
            return null;
        }
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public String getJsonString() {
        return jsonString;
    }

    public int getMode() {
        return mode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getSign() {
        return sign;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getWidth() {
        return width;
    }

    public boolean isUseSDk() {
        return useSDk;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * docName, encryptDocId and url are read with getString, so each must be present. Otherwise a
     * JSONException is thrown partway, and fields assigned before the failure stay changed. A
     * non-empty encryptDocId wins; an empty one falls back to docId, which must then exist. For
     * example, encryptDocId "" with docId "abc" gives docId abc.
     */
    public void setHistoryPageInfo(JSONObject jsonObject, boolean httpsCode) throws JSONException {
        this.docName = jsonObject.getString("docName");
        String encryptDocId = jsonObject.getString("encryptDocId");
        if (TextUtils.isEmpty(encryptDocId)){
            this.docId = jsonObject.getString("docId");
        } else {
            this.docId = encryptDocId;
        }
        // pageNum and docTotalPage default to 0 when missing.
        this.pageIndex = jsonObject.optInt("pageNum");
        this.totalPage = jsonObject.optInt("docTotalPage");
        String pageUrl = jsonObject.getString("url");
        pageUrl = HttpUtil2.toProtocol(pageUrl, httpsCode);
        this.pageUrl = pageUrl;
        this.height = jsonObject.optInt("height", 600);
        this.width = jsonObject.optInt("width", 1000);
        this.useSDk = jsonObject.optBoolean("useSDK");
        this.mode = jsonObject.optInt("mode");
        this.pageTitle = jsonObject.optString("pageTitle");
        // Without a sign key, the previous sign value is kept rather than reset to 0.
        if (jsonObject.has("sign")) {
            this.sign = jsonObject.getInt("sign");
        }
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setUseSDk(boolean useSDk) {
        this.useSDk = useSDk;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "docId='" + docId + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }

    /**
     * Expects the wrapper that createPageJsonObject produces, with the page data under value.
     * docid, fileName, page, totalPage and url are required. docName is not set on this path, and
     * fileName is set only on this path.
     */
    public PageInfo(String jsonObject, boolean httpsCode) throws JSONException {
        JSONObject json = new JSONObject(jsonObject);
        JSONObject value = json.getJSONObject("value");
        this.docId = value.getString("docid");
        this.fileName = value.getString("fileName");
        this.pageIndex = value.getInt("page");
        this.totalPage = value.getInt("totalPage");
        String pageUrl = value.getString("url");
        pageUrl = HttpUtil2.toProtocol(pageUrl, httpsCode);
        this.pageUrl = pageUrl;
        this.useSDk = value.optBoolean("useSDK");
        this.mode = value.optInt("mode");
        this.height = value.optInt("height", 600);
        this.width = value.optInt("width", 1000);
        // optString gives an empty string when pageTitle is missing.
        this.pageTitle = value.optString("pageTitle");
        // On a newly constructed object, a missing sign leaves it at 0.
        if (value.has("sign")) {
            this.sign = value.getInt("sign");
        }
    }
}
