package com.tencent.rtmp.downloader;

/**
 * Stand-in for LiteAV's ITXVodDownloadListener (Player SDK 10.x, not served): the download
 * manager reports each task's start, progress, stop, finish and error through it, on the main
 * thread.
 */
public interface ITXVodDownloadListener {
    void onDownloadStart(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadStop(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int error, String reason);

    int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String url, byte[] data);
}
