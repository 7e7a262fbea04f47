package com.tencent.rtmp.downloader;

/**
 * Stand-in for LiteAV's TXVodDownloadDataSource (Player SDK 10.x, not served): which file of
 * which app, at which quality, with the play sign the app got for it.
 */
public class TXVodDownloadDataSource {
    final int appId;
    final String fileId;
    final int quality;
    final String pSign;
    final String userName;

    public TXVodDownloadDataSource(int appId, String fileId, int quality, String pSign, String userName) {
        this.appId = appId;
        this.fileId = fileId;
        this.quality = quality;
        this.pSign = pSign;
        this.userName = userName;
    }

    public String getFileId() {
        return fileId;
    }
}
