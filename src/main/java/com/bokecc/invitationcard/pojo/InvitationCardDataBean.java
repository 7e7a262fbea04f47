/*
 * Describes one card template read from a JSON item: layout id, layout text, thumbnail, background
 * reference id and background URL, plus a selection flag that JSON never sets. Absent keys leave
 * ints at 0 and strings null.
 */
package com.bokecc.invitationcard.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardDataBean {

    /**
     * 布局id
     */
    private int layoutId;

    /**
     * 布局内容
     */
    private String layoutContent;

    /**
     * 缩略图
     */
    private String thumbnail;

    /**
     * 背景图引用id
     */
    private int backRefId;

    /**
     * 背景图url
     */
    private String backUrl;

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    public InvitationCardDataBean(JSONObject json) throws JSONException {
        // A null object gives a bean with every default and selection false.
        if (json == null) {
            return;
        }
        if (json.has("layoutId")) {
            layoutId = json.optInt("layoutId");
        }
        // Kept as a raw string; nothing here parses the layout.
        if (json.has("layoutContent")) {
            layoutContent = json.optString("layoutContent");
        }
        if (json.has("thumbnail")) {
            thumbnail = json.optString("thumbnail");
        }
        if (json.has("backRefId")) {
            backRefId = json.optInt("backRefId");
        }
        if (json.has("backUrl")) {
            backUrl = json.optString("backUrl");
        }
    }

    /**
     * 获取缩略图
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 获取layout
     */
    public String getLayoutContent() {
        return layoutContent;
    }

    public int getBackRefId() {
        return backRefId;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLayoutContent(String layoutContent) {
        this.layoutContent = layoutContent;
    }

    public void setBackRefId(int backRefId) {
        this.backRefId = backRefId;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Changes only this bean; nothing here clears the flag on other templates.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
