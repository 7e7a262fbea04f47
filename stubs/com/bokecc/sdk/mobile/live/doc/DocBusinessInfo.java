// Stand-in for the CC live SDK's document session parameters
// (com.bokecc.sdk.mobile.live.doc.DocBusinessInfo): what the document layer needs to load a room's
// pages, in the order its callers pass them.
package com.bokecc.sdk.mobile.live.doc;

public class DocBusinessInfo {
    private final String roomId;
    private final String liveId;
    private final String recordId;

    public DocBusinessInfo(String accountId, String roomId, String liveId, String viewerId, String recordId,
                           String roomWatermark, String openWaterMark, String token, String documentDisplayMode) {
        this.roomId = roomId;
        this.liveId = liveId;
        this.recordId = recordId;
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

    // The document mode is handed over but nothing in this build reads it back.
    public void setDocumentDisplayMode(String documentDisplayMode) {
    }
}
