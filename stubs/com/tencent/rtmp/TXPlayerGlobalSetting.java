package com.tencent.rtmp;

/**
 * Stand-in for LiteAV's TXPlayerGlobalSetting (Player SDK 10.x, not served): the player's cache
 * folder and size. The stand-in players keep no cache, so the values are only held.
 */
public class TXPlayerGlobalSetting {
    private static String cacheFolderPath;
    private static int maxCacheSize;

    public static void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public static void setMaxCacheSize(int sizeMB) {
        maxCacheSize = sizeMB;
    }
}
