package com.tencent.rtmp.downloader;

/**
 * Stand-in for LiteAV's TXVodDownloadMediaInfo (Player SDK 10.x, not served): one download task,
 * its size in bytes, its progress (0 to 1) and the local file it plays from.
 */
public class TXVodDownloadMediaInfo {
    final TXVodDownloadDataSource dataSource;
    volatile int size;
    volatile int downloadSize;
    volatile String playPath;
    volatile boolean stopped;

    TXVodDownloadMediaInfo(TXVodDownloadDataSource dataSource, String playPath) {
        this.dataSource = dataSource;
        this.playPath = playPath;
    }

    public TXVodDownloadDataSource getDataSource() {
        return dataSource;
    }

    public int getSize() {
        return size;
    }

    public float getProgress() {
        return size > 0 ? (float) downloadSize / size : 0f;
    }

    public String getPlayPath() {
        return playPath;
    }
}
