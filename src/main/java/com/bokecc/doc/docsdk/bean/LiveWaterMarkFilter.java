/*
 * Returns a page URL unchanged only when both the page sign and the stored fileProcess are 0.
 * Otherwise it discards the input url and asks DocUrlBuilder for a watermarked URL built from the
 * stored token, user and room plus the sign, docId and page.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.DocUrlBuilder;

public class LiveWaterMarkFilter {

  private final int fileProcess;

  private final String token;

  private final String userId;

  private final String roomId;

  public LiveWaterMarkFilter(int fileProcess, String token, String userId,
      String roomId) {
    this.fileProcess = fileProcess;
    this.token = token;
    this.userId = userId;
    this.roomId = roomId;
  }

  public String onFilter(int sign, String url, String docId, int page) {
    //不做转换
    if (sign == 0 && fileProcess == 0) {
      return url;
    }
    return DocUrlBuilder.buildLiveWatermarkUrl(sign, token, userId, docId, page, roomId);
  }
}
