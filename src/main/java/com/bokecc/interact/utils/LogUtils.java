/*
 * Thin logging wrapper with four static methods for the error, warning, info and debug levels.
 * Each method prefixes the message with PREFIX and passes it with the tag to the matching Tools
 * log call. Any exception raised while logging is caught and its stack trace printed, so a call
 * here never throws into the caller. Each method first defers to PatchProxy when a redirect is
 * installed, and in that case skips its own log call.
 */
package com.bokecc.interact.utils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Added in front of every message so that this module's lines can be picked out; e.g. i(tag,
     * "x") logs hd_interactive:x under tag.
     */
    private static final String PREFIX = "hd_interactive:";
    public static void e(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 53, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 53, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Tools.loge(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 54, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 54, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Tools.logw(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 55, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 55, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Tools.logi(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 56, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 56, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Tools.logd(tag, PREFIX + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
