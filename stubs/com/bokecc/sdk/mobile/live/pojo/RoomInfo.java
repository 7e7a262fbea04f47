// Stand-in for the CC live SDK's room bean (com.bokecc.sdk.mobile.live.pojo.RoomInfo): holds the
// room fields its callers read, parsed from the room JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class RoomInfo {
    private String id;
    private String name;
    private String desc;
    private String estimateStartTime;
    private String encryptId;
    private String privateChat;
    private int openMarquee;
    private RecordInfo recordInfo;
    private BaseRecordInfo baseRecordInfo;

    public RoomInfo() {
    }

    public RoomInfo(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        desc = json.optString("desc");
        estimateStartTime = json.optString("estimateStartTime");
        encryptId = json.optString("encryptId");
        privateChat = json.optString("privateChat", "0");
        openMarquee = json.optInt("openMarquee");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getEstimateStartTime() {
        return estimateStartTime;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public String getPrivateChat() {
        return privateChat;
    }

    public int getOpenMarquee() {
        return openMarquee;
    }

    // DataEngine hands the replay's document mode over; nothing in this build reads it back.
    public void setDocumentDisplayMode(int documentDisplayMode) {
    }

    public void setIsBan(int isBan) {
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setReCordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public BaseRecordInfo getBaseRecordInfo() {
        return baseRecordInfo;
    }

    public void setBaseRecordInfo(BaseRecordInfo baseRecordInfo) {
        this.baseRecordInfo = baseRecordInfo;
    }
}
