/*
 * Reads the "points" array of a JSON object into ReplayDot entries, each carrying a time and a
 * description. getList never returns null.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCReplayDotListData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ReplayDot> list;

    /**
     * A null object leaves list null. A missing "points" array, or any point lacking an int time
     * or a string desc, throws, so no partial list survives.
     */
    public CCReplayDotListData(JSONObject json) throws JSONException {
        if (json != null) {
            this.list = new ArrayList();
            JSONArray points = json.getJSONArray("points");
            for (int i = 0; i < points.length(); i++) {
                ReplayDot replayDot = new ReplayDot();
                JSONObject pointJson = points.getJSONObject(i);
                int time = pointJson.getInt("time");
                String desc = pointJson.getString("desc");
                replayDot.setTime(time);
                replayDot.setDesc(desc);
                this.list.add(replayDot);
            }
        }
    }

    /**
     * Patch-first: a supported proxy result replaces the local lookup.
     */
    public List<ReplayDot> getList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<ReplayDot> list = this.list;
        // When list is null, a new empty list is returned each call, so anything added to it is
        // not kept.
        return list == null ? new ArrayList() : list;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], String.class);
        // Prints "list=null" when constructed from a null object.
        return proxy.isSupported ? (String) proxy.result : "CCReplayDotListData{list=" + this.list + "}";
    }
}
