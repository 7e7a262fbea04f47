/*
 * Parses one room document from JSON: its id, name, mode, page total, icon, optional sign and its
 * pages. Each entry of the pages array becomes a Page stored in a SparseArray under its own
 * pageIndex. The room constructor uses the single-argument Page constructor, so no page source is
 * filtered there.
 */
package com.bokecc.doc.docsdk.bean;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDocInfo {
    private String docId;
    private int mode;
    private String docName;
    private int docTotalPage;
    private String iconSrc;
    /**
     * Keyed by each page's pageIndex, not its array position. A later entry with the same
     * pageIndex replaces an earlier one.
     */
    private SparseArray<Page> pages;
    private int sign;

    public static class Page {
        private int pageIndex;
        private String title;
        private String src;

        /**
         * pageIndex is required and getInt throws without it. title and src use optString, so a
         * missing value becomes "".
         */
        public Page (JSONObject json) throws JSONException {
            this.pageIndex = json.getInt("pageIndex");
            this.title = json.optString("title");
            this.src = json.optString("src");
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Parses like the other constructor, then, when a filter is given, replaces src with
         * whatever filer.onFilter returns for this sign, source, token and index.
         */
        public Page (JSONObject json, int sign, String authToken, LiveWaterMarkFilter filer) throws JSONException {
            this.pageIndex = json.getInt("pageIndex");
            this.title = json.optString("title");
            this.src = json.optString("src");
            if (filer != null) {
                this.src = filer.onFilter(sign,src,authToken,pageIndex);
            }
        }
    }

    /**
     * mode, docTotalPage and pages are required and throw JSONException when missing. docId,
     * docName and iconSrc become "" when absent, and sign stays 0.
     */
    public RoomDocInfo (JSONObject json) throws JSONException {
        docId = json.optString("docId");
        docName = json.optString("docName");
        mode = json.getInt("mode");
        docTotalPage = json.getInt("docTotalPage");
        iconSrc = json.optString("iconSrc");
        if (json.has("sign")) {
            sign = json.getInt("sign");
        }
        this.pages = new SparseArray<>();
        JSONArray pages = json.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            Page page = new Page(pages.getJSONObject(i));
            // For example, pages with indices 1 and 3 give size() 2, and get(2) returns null.
            this.pages.put(page.getPageIndex(),page);
        }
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
    public String getIconSrc() {
        return iconSrc;
    }
    public int getMode() {
        return mode;
    }
    /**
     * Returns the stored SparseArray itself, so a caller's changes affect this object.
     */
    public SparseArray<Page> getPages() {
        return pages;
    }

    public int getSign() {
        return sign;
    }
}
