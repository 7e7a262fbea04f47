// Stand-in for the CC live SDK's replay record (com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo): its title and
// description.
package com.bokecc.sdk.mobile.live.pojo;

public class BaseRecordInfo {
    private String title;
    private String description;

    public BaseRecordInfo() {
    }

    public BaseRecordInfo(String title, String description) {
        this.title = title;
        this.description = description;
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
