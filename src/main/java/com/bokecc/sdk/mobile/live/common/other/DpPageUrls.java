/*
 * Holds two default page addresses, one remote and one bundled as an asset, each ending in
 * displayMode= so a caller appends the mode.
 */
package com.bokecc.sdk.mobile.live.common.other;

public class DpPageUrls {
    /**
     * 默认的网络页面
     */
    public static String networkPageUrl = "https://image.livecdn.example/live/1.0.7/android/dp.html?displayMode=";

    /**
     * 默认的本地页面
     */
    public static String assetPageUrl = "file:///android_asset/dp/dp.html?displayMode=";
}
