/*
 * Holds drawing history parsed from the "draw" array of a JSON object, keeping each entry as a raw
 * string, and can re-encode that list as JSON array text. The nested DrawDTO parses a single
 * entry's time, page number, document name, data and version into boxed fields, each left null
 * when its key is absent.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveHistoryDrawBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> draw;

    public LiveHistoryDrawBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // Once the key is present the list is created, so a "draw" value that is empty or not an
        // array gives an empty list; only a missing key leaves draw null.
        if (jsonObject.has("draw")) {
            JSONArray drawArray = jsonObject.optJSONArray("draw");
            draw = new ArrayList<>();
            if (drawArray != null && drawArray.length() > 0) {
                for (int i = 0; i < drawArray.length(); i++) {
                    // Only string elements are kept. Objects, numbers and JSON nulls are skipped,
                    // so ["a", {}, "b"] yields ["a", "b"].
                    Object object = drawArray.get(i);
                    if (object instanceof String) {
                        String drawItem = (String) object;
                        draw.add(drawItem);
                    }
                }
            }
        }
    }

    public List<String> getDraw() {
        return draw;
    }

    /**
     * Returns null when draw was never set and otherwise re-encodes the list, so ["a", "b"] gives
     * the text ["a","b"]. Any exception while encoding also yields null.
     */
    public String getDrawData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1186, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<String> drawList = draw;
        if (drawList == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(drawList);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the caller's list reference as given, and getDrawData reads whatever that list holds
     * at call time.
     */
    public void setDraw(List<String> draw) {
        this.draw = draw;
    }


    public static class DrawDTO {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String data;
        private String docName;
        private Integer pageNum;
        private Long time;
        private String version;

        /**
         * The fields are boxed so that absence stays distinct from zero: with no "pageNum" key,
         * getPageNum returns null, not 0.
         */
        public DrawDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("time")) {
                time = jsonObject.optLong("time");
            }
            if (jsonObject.has("pageNum")) {
                pageNum = jsonObject.optInt("pageNum");
            }
            if (jsonObject.has("docName")) {
                docName = jsonObject.optString("docName");
            }
            if (jsonObject.has("data")) {
                data = jsonObject.optString("data");
            }
            if (jsonObject.has("version")) {
                version = jsonObject.optString("version");
            }
        }

        public String getData() {
            return data;
        }

        public String getDocName() {
            return docName;
        }

        public Integer getPageNum() {
            return pageNum;
        }

        public Long getTime() {
            return time;
        }

        public String getVersion() {
            return version;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setPageNum(Integer pageNum) {
            this.pageNum = pageNum;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
