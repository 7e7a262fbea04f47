// Stand-in for the CC live SDK's document session parameters
// (com.bokecc.sdk.mobile.live.doc.DocBusinessInfo): what the document layer needs to load a room's
// pages, in the order its callers pass them.
package com.bokecc.sdk.mobile.live.doc;

public class DocBusinessInfo {
    private final String accountId;
    private final String roomId;
    private final String liveId;
    private final String viewerId;
    private final String recordId;
    private String roomWatermark;
    private String openWaterMark;
    private final String token;
    private String documentDisplayMode;

    public DocBusinessInfo(String accountId, String roomId, String liveId, String viewerId, String recordId,
                           String roomWatermark, String openWaterMark, String token, String documentDisplayMode) {
        this.accountId = accountId;
        this.roomId = roomId;
        this.liveId = liveId;
        this.viewerId = viewerId;
        this.recordId = recordId;
        this.roomWatermark = roomWatermark;
        this.openWaterMark = openWaterMark;
        this.token = token;
        this.documentDisplayMode = documentDisplayMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setDocumentDisplayMode(String documentDisplayMode) {
        this.documentDisplayMode = documentDisplayMode;
    }
}
