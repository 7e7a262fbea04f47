/*
 * Picks a play address for live or replay by rotating a caller's index over a two-entry host list.
 * Each method first passes its arguments to PatchProxy.proxy and returns that result whenever
 * isSupported is set; otherwise it runs its own body. The index-based getters call the matching
 * list builder, which clears and refills an instance field on every unproxied call, so a caller
 * holding an earlier reference sees that list reset.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.ArrayList;

public class CCUrlConstants {

    private static final String TAG = "CCUrlConstants";
    /**
     * Passed to every PatchProxy.proxy call below together with a per-method number; nothing in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 直播播放地址
     */

    private ArrayList<String> livePlayUrlHostList = new ArrayList<>();
    /**
     * 根据index每次返回轮询返回不同的直播地址
     */
    public String getLivePlayUrl(int index) {
        // The index is boxed into the argument array; a supported proxy result replaces everything
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1174,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This default is returned only when the host list is null or empty, which the list
        // builder's own body does not produce.
        String livePlayUrl = "https://view.vendor.example" + ApiPaths.LIVE_PLAY_PATH;
        ArrayList<String> livePlayUrls = getLivePlayUrlHostList();
        if (livePlayUrls != null && livePlayUrls.size() > 0) {
            // Wraps the caller's counter into the list. With two hosts, index 3 becomes 3 % 2 = 1
            // and selects the second host, so raising the counter by one each call alternates
            // hosts.
            index = index % livePlayUrls.size();
            if (livePlayUrls.size() > index) {
                livePlayUrl = livePlayUrls.get(index);
            }
        }
        return livePlayUrl;
    }

    public  ArrayList<String> getLivePlayUrlHostList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1172, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Clearing first keeps the list at exactly two entries however often this is called.
        livePlayUrlHostList.clear();
        livePlayUrlHostList.add("https://view.vendor.example" + ApiPaths.LIVE_PLAY_PATH);
        livePlayUrlHostList.add("https://view-b.vendor.example" + ApiPaths.LIVE_PLAY_PATH);
        ELog.i(TAG, "getLivePlayUrlHostList?livePlayUrlHostList=" + livePlayUrlHostList.size());
        return livePlayUrlHostList;
    }

    /**
     * 根据index每次返回轮询返回不同的回放地址
     */
    public String getReplayPlayUrl(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1175,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String replayPlayUrl = "https://view.vendor.example/api/record/vod";
        ArrayList<String> replayPlayUrls = getReplayPlayUrlHostList();
        if (replayPlayUrls != null && replayPlayUrls.size() > 0) {
            // Same rotation as the live getter: index 4 over two hosts gives 0, the first replay
            // address.
            index = index % replayPlayUrls.size();
            if (replayPlayUrls.size() > index) {
                replayPlayUrl = replayPlayUrls.get(index);
            }
        }
        return replayPlayUrl;
    }
    /**
     * Buffer that getReplayPlayUrlHostList clears and refills on each call, then hands out by
     * reference.
     */
    private ArrayList<String> replayPlayUrlHostList = new ArrayList<>();
    public  ArrayList<String> getReplayPlayUrlHostList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        replayPlayUrlHostList.clear();
        replayPlayUrlHostList.add("https://view.vendor.example/api/record/vod");
        replayPlayUrlHostList.add("https://view-b.vendor.example/api/record/vod");
        ELog.i(TAG, "getReplayPlayUrlHostList?replayPlayUrlHostList=" + replayPlayUrlHostList.size());
        return replayPlayUrlHostList;
    }
}
