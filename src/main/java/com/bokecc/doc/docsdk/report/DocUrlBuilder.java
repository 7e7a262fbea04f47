/*
 * Builds the URL that loads the document page into a web view and formats the watermark request
 * URLs for replay and live. getDocDpUrl picks a base prefix: the constant online prefix, an online
 * URL set on DocSDK, a copy under the app's files directory, or the page bundled in assets. It
 * then appends query parameters for the scene type. The static sourceIndex is shared by all
 * callers. changeNextDocSource flips it between 0 and 1, resetSourceIndex sets it back to 0, and
 * while it is 1 the bundled asset page is forced.
 */
package com.bokecc.doc.docsdk.report;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.DocSDK;
import com.bokecc.doc.docsdk.DpConstants;
import com.bokecc.sdk.mobile.live.doc.SceneType;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 意图创建dp所需的参数信息
 */
public class DocUrlBuilder {
    private static final String LOG_TAG = "DocUtils";
    /**
     * Only 0 or 1 after changeNextDocSource. A value of 1 makes getDocDpUrl skip every other
     * choice and use the asset page.
     */
    private static int sourceIndex = 0;


    public static void resetSourceIndex(){
        sourceIndex = 0;
    }

    /**
     * 获取dp的url
     */
    public static String getDocDpUrl(SceneType sceneType, String accountId, String roomId,
                                     String recordId, String roomWatermark, String openWaterMark,
                                     String token, String mode) {
        // The token is logged as "***" unless it is null or empty, in which case it is printed as
        // it is.
        Logger2.logInfo(LOG_TAG, "[getDocDpUrl]  [sceneType=" + sceneType + ", accountId=" + accountId + ", roomId=" + roomId + ", recordId=" + recordId + ", roomWatermark=" + roomWatermark + ", openWaterMark=" + openWaterMark + ", token=" + (TextUtils.isEmpty(token) ? token : "***") + ", documentDisplayMode=" + mode + ", sourceIndex=" + sourceIndex + "]");
        String dpOnlineUrl = DpConstants.ONLINE_DP_URL_PREFIX;
        // 从assets目录下加载dp文件的url前缀
        String assetsDpDownloadFailUrl = "file:///android_asset/dpsdk/dp.html?displayMode=";

        // Every prefix chosen here ends in "displayMode=", so the mode appended below becomes that
        // parameter's value.
        if (sourceIndex == 1) {
            dpOnlineUrl = assetsDpDownloadFailUrl;
        } else {
            // With no application context the constant online prefix stays in place.
            if (DocSDK.mApplicationContext != null) {
                if (!DocSDK.isUseLocalDp.get()) {
                    // The online URL set on DocSDK replaces the constant prefix only when it is
                    // non-empty.
                    if (!(DocSDK.isUseLocalDp.get()) && !TextUtils.isEmpty(DocSDK.dpOnlineUrl)) {
                        dpOnlineUrl = DocSDK.dpOnlineUrl;
                    }
                } else {
                    AtomicInteger useLocal = DocSDK.useLocal;
                    // When useLocal holds 2, the asset page is used. Otherwise the copy under the
                    // files directory is tried.
                    if (useLocal != null && useLocal.get() == 2) {
                        dpOnlineUrl = assetsDpDownloadFailUrl;
                    } else {
                        String localPath = DocSDK.mApplicationContext.getFilesDir().getAbsolutePath() + File.separator + "dpsdk_" + 2 + File.separator + "dp/dp/dp.html";
                        // A file URL is built only if FileUtils.createFile reports success for
                        // this path.
                        if (FileUtils.createFile(localPath)) {
                            dpOnlineUrl = "file://" + localPath + "?displayMode=";
                        } else {
                            // 如果本地文件操作，都不成功的话，使用assets文件夹下的dp.html文件
                            dpOnlineUrl = assetsDpDownloadFailUrl;
                        }
                    }
                }
            }
        }
        // LIVE sends type=1 and no recordId. REPLAY sends type=2 plus recordId. LOCAL_REPLAY
        // discards the chosen prefix for its own asset page. Any other scene returns the bare
        // prefix with no mode appended. The t parameter is the current time in milliseconds, and
        // values are concatenated without URL encoding.
        if (sceneType == SceneType.LIVE) {
            dpOnlineUrl += mode + "&t=" + System.currentTimeMillis() + "&token=" + token + "&type=1&roomId=" + roomId + "&acountId=" + accountId + "&openWaterMark=" + openWaterMark + "&roomWatermark=" + roomWatermark + "&roomType=live&business=2001&terminal=android&report=1&logger=0";
        } else if (sceneType == SceneType.REPLAY) {
            dpOnlineUrl += mode + "&t=" + System.currentTimeMillis() + "&openWaterMark=" + openWaterMark + "&roomWatermark=" + roomWatermark + "&token=" + token + "&type=2&roomId=" + roomId + "&acountId=" + accountId + "&recordId=" + recordId + "&roomType=replay&business=2001&terminal=android&report=1&logger=0";
        } else if (sceneType == SceneType.LOCAL_REPLAY) {
            dpOnlineUrl = "file:///android_asset/local_dp/dp.html?displayMode=" + mode + "&t=" + System.currentTimeMillis() + "&roomType=local";
        }
        // The token is masked only in the logged copy; the returned URL still carries it.
        Logger2.logInfo(LOG_TAG, "getDocDpUrl:" + (TextUtils.isEmpty(token) ? dpOnlineUrl : dpOnlineUrl.replace(token, "***")));
        return dpOnlineUrl;
    }

    public static String buildReplayWatermarkUrl(int sign,
                                                 String hdToken,
                                                 String acountId,
                                                 String docId,
                                                 int pageNo,
                                                 String liveId) {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale. The string
        // arguments are inserted without encoding.
        return String.format(Locale.US,
                "https://replay-watermark.docs.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d",
                liveId, acountId, hdToken, sign, docId, pageNo);
    }

    public static String buildLiveWatermarkUrl(int sign, String hdToken, String acountId, String docId,
                                               int pageNo, String liveId) {
        return String.format(Locale.US,
                "https://live-watermark.docs.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d",
                liveId, acountId, hdToken, sign, docId, pageNo);
    }

    /**
     * The index alternates: 0 becomes 1, and 1 becomes 2, which is reset to 0, so consecutive
     * calls switch between the two sources.
     */
    public static void changeNextDocSource() {
        Logger2.logInfo(LOG_TAG, "[changeNextDocSource]  [dp切换线路]");
        sourceIndex += 1;
        if (sourceIndex % 2 == 0) {
            sourceIndex = 0;
        }
    }


}
