/*
 * Holds the fixed names, URL prefixes, the request timeout and the relative file paths shared
 * across the document SDK. Most are compile-time constants, but the online player prefix and the
 * interaction init URL are plain static fields and can be reassigned at runtime.
 */
package com.bokecc.doc.docsdk;

import java.io.File;

public class DpConstants {

    public final static String ASSET_DP_URL_PREFIX = "file:///android_asset/dpsdk/dp.html?displayMode=";

    public final static String LOCAL_DP_URL_PREFIX = "file:///android_asset/local_dp/dp.html?displayMode=";

    public static String ONLINE_DP_URL_PREFIX = "https://assets.dp-host.example/live/2.0.0/dp.html?displayMode=";

    public static String INTERACTION_INIT_URL = "https://api.dp-host.example/live/interaction/initialize/dp";

    public final static int REQUEST_TIMEOUT_MS = 8000;

    public final static String DP_DIR_NAME = "dp";

    public final static String VERSION_FILE_NAME = "version.conf";

    public final static String DP_ASSET_DIR_NAME = "dpsdk_2";

    private static final String LIVE_WATERMARK_HOST = "https://stream-stamp.dp-host.example";

    private static final String REPLAY_WATERMARK_HOST = "https://playback-stamp.dp-host.example";

    /**
     * Placeholders in order: roomId, accountId and hdToken as strings, sign as an integer, docId
     * as a string, and pageNo as an integer. Passing a non-integer for either %d makes
     * String.format throw IllegalFormatConversionException.
     */
    public static final String LIVE_WATERMARK_URL_FORMAT = LIVE_WATERMARK_HOST + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";

    public static final String REPLAY_WATERMARK_URL_FORMAT = REPLAY_WATERMARK_HOST + "/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";

    public final static String TPL_DIR_NAME = "tpl";

    public final static String SCHEMA_VERSION = "20";

    public static final String REPLAY_RULE_URL = "https://api.dp-host.example/api/replay/rule";

    /**
     * Relative path that DpInitManager joins to DocSDK.DP_CACHE_ROOT to find the archive it
     * unpacks into the DP_DIR_NAME directory.
     */
    public static final String DP_ZIP_PATH = "download" + File.separator + "dp.zip";

}
