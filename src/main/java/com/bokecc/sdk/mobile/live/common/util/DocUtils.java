/*
 * Builds the URLs that load a document page for live, replay and local replay viewing, and the
 * URLs of watermarked page images. The page URLs put time straight after a base string from
 * DpPageUrls, so that base has to end where the value belongs. They also add a t parameter from
 * System.currentTimeMillis, so each call gives a different URL, and they log the result through
 * ELog.
 */
package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DpPageUrls;

import java.util.Locale;

/**
 * 文档链接. <br>
 * 
 * @see DpPageUrls
 */
public class DocUtils {

    /**
     * Parameters are formatted without URL encoding, so a token or id containing '&' or '=' would
     * change the query; %d prints sign and pageNum with ASCII digits, whatever the device locale.
     */
    public static String getLiveImageWaterUrl(int sign, String token, String accountId, String docId, int pageNum, String roomId) {
        return String.format(Locale.US, "https://live-watermark.media.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d", roomId, accountId, token, sign, docId, pageNum);
    }

    /**
     * Live page URL with type=1 and roomType=live. synMsg is sent as openWaterMark and
     * watermarkType as roomWatermark, and no value is URL-encoded.
     */
    public static String getLiveDocUrl(int watermarkType, String synMsg, String token, String accountId, String roomId, int time) {
        String url = DpPageUrls.networkPageUrl + time + "&t=" + System.currentTimeMillis() + "&token=" + token +
                "&type=1&roomId=" + roomId + "&acountId=" + accountId + "&openWaterMark=" + synMsg + "&roomWatermark=" + watermarkType +
                "&roomType=live";
        ELog.i("DocUtils", url);
        return url;
    }

    /**
     * Builds the same parameters as the live page URL but with type=2, roomType=replay and an
     * added recordId.
     */
    public static String getReplayDocUrl(int watermarkType, String synMsg, String token, String accountId, String roomId, int time, String recordId) {
        String url = DpPageUrls.networkPageUrl + time + "&t=" + System.currentTimeMillis() + "&openWaterMark=" + synMsg + "&roomWatermark=" +
                watermarkType + "&token=" + token + "&type=2&roomId=" + roomId + "&acountId=" + accountId + "&recordId=" + recordId + "&roomType=replay";
        ELog.i("DocUtils", url);
        return url;
    }

    /**
     * Uses the same query as getLiveImageWaterUrl, sent to the replay watermark host.
     */
    public static String getReplayImageWaterUrl(int sign, String token, String accountId, String docId, int pageNum, String roomId) {
        return String.format(Locale.US, "https://replay-watermark.media.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d", roomId, accountId, token, sign, docId, pageNum);
    }

    /**
     * Uses the asset base from DpPageUrls with only time and t, so no token, account or room is
     * sent.
     */
    public static String getLocalReplayDocUrl(final int time) {
        String url = DpPageUrls.assetPageUrl + time + "&t=" + System.currentTimeMillis();
        ELog.i("DocUtils", url);
        return url;
    }
}
