/*
 * Holds watermark settings and turns a document image URL into a watermarked one. getWaterMarkUrl
 * returns the PPT image URL unchanged when both pptImageXPercent and mode are 0; otherwise it
 * passes the percent, URL, stored text, user id, user id percent and stored font path to DocUtils.
 */
package com.bokecc.sdk.mobile.live.live.watermark;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;

public class WaterMark {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int mode;
    private final String text;
    private final String imageUrl;
    private final String fontPath;

    public WaterMark(int mode, String imageUrl, String text, String fontPath) {
        this.mode = mode;
        this.imageUrl = imageUrl;
        this.text = text;
        this.fontPath = fontPath;
    }

    public String getWaterMarkUrl(int pptImageXPercent, String pptImageUrl,
        String userId, int userIdPercent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pptImageXPercent, pptImageUrl, userId, userIdPercent}, this, changeQuickRedirect, false, 1166, new Class[]{int.class, String.class, String.class, int.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        // Both values must be 0 to skip DocUtils; percent 0 with mode 1, or percent 30 with mode
        // 0, still builds a new URL.
        if (pptImageXPercent == 0 && mode == 0) {
            return pptImageUrl;
        }
        return DocUtils.getLiveImageWaterUrl(pptImageXPercent, pptImageUrl, text,
            userId, userIdPercent, fontPath);
    }
}
