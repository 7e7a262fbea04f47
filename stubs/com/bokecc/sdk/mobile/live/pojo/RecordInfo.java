// Stand-in for the CC live SDK's replay record (com.bokecc.sdk.mobile.live.pojo.RecordInfo): its title and
// description.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class RecordInfo {
    private String title;
    private String description;

    public RecordInfo() {
    }

    public RecordInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public RecordInfo(JSONObject json) {
        this(json == null ? "" : json.optString("title"), json == null ? "" : json.optString("description"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
