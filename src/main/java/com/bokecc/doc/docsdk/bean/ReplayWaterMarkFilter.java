/*
 * Holds the room-wide fileProcess flag, token, user id and room id. It uses them, with a page's
 * sign, encrypted document id and page number, to replace that page's url via
 * DocUrlBuilder.buildReplayWatermarkUrl.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.DocUrlBuilder;

public class ReplayWaterMarkFilter {
    private final int fileProcess;
    private final String token;
    private final String userId;
    private final String roomId;

    public ReplayWaterMarkFilter(int fileProcess, String token, String userId, String roomId) {
        this.fileProcess = fileProcess;
        this.token = token;
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * Changes the given page in place. A null page is ignored. For example, with fileProcess 0 and
     * sign 1, the url is still rebuilt.
     */
    public void onFilter(ReplayPageInfo page_info) {
        if (page_info == null) {
            return;
        }

        // the page url is only rebuilt when file processing or signing is in use
        if (this.fileProcess == 0 && page_info.getSign() == 0) {
            return;
        }
        page_info.setUrl(DocUrlBuilder.buildReplayWatermarkUrl(page_info.getSign(), this.token, this.userId, page_info.getEncryptDocId(), page_info.getPageNum(), this.roomId));
    }
}
