/*
 * Fetches the document and broadcast timeline of a replay and turns it into one CCReplayPageInfo
 * for the caller's callback. The constructor builds the query, with recordid only when present,
 * and calls onGet with this object as listener. onParserBody reads the meta object and fills up to
 * three lists, each sorted by time ascending: broadcasts, page records, and a merged list of page
 * changes and animations. onRequestSuccess casts and forwards the result, and failures pass
 * through unchanged.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPageInfo;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文档及广播回放信息请求
 */

public class ReplayPageInfoRequest extends LegacyApiRequest<CCReplayPageInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReplayPageInfoRequest(String userId, String roomId, String liveId, String recordId, RequestCallback<CCReplayPageInfo> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        // An empty or null recordId is left out of the query instead of being sent blank.
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }
        onGet("https://view.cloud-host.example/api/view/replay/v2/info", params, this);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 443, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess((CCReplayPageInfo) t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 444, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object clazz) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public CCReplayPageInfo onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 442, new Class[]{JSONObject.class}, CCReplayPageInfo.class);
        if (result.isSupported) {
            return (CCReplayPageInfo) result.result;
        }
        // getJSONObject throws if meta is missing, which fails the whole parse. Each section below
        // is optional, but has is also true for a null value, and getJSONArray then throws.
        JSONObject meta = body.getJSONObject("meta");
        CCReplayPageInfo replayPageInfo = new CCReplayPageInfo();
        // 广播信息
        if (meta.has("broadcast")) {
            ArrayList<ReplayBroadCastMsg> replayBroadCastMsgList = new ArrayList<>();
            JSONArray broadcasts = meta.getJSONArray("broadcast");
            for (int i = 0; i < broadcasts.length(); i++) {
                // Each element must be an object, or getJSONObject throws.
                ReplayBroadCastMsg replayBroadCastMsg = new ReplayBroadCastMsg(broadcasts.getJSONObject(i));
                replayBroadCastMsgList.add(replayBroadCastMsg);
            }

            Collections.sort(replayBroadCastMsgList, new Comparator<ReplayBroadCastMsg>() {
                // Each anonymous comparator has its own changeQuickRedirect field, checked the
                // same way as in the outer methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ReplayBroadCastMsg o1, ReplayBroadCastMsg o2) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 445, new Class[]{ReplayBroadCastMsg.class, ReplayBroadCastMsg.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // Comparing boxed Integers orders by time ascending without the overflow that
                    // subtracting two times could cause.
                    return Integer.valueOf(o1.getTime()).compareTo(Integer.valueOf(o2.getTime()));
                }
            });
            replayPageInfo.setBroadcastMsgList(replayBroadCastMsgList);
        }

        // The pageChange and animation sections share replayMsgList. It is set on the result even
        // when both are absent, and is then an empty list.
        ArrayList<ReplayDrawInterface> replayMsgList = new ArrayList<>();

        // 文档信息
        if (meta.has("pageChange")) {
            ArrayList<ReplayPageInfo> replayPageInfoList = new ArrayList<>();
            JSONArray pageChanges = meta.getJSONArray("pageChange");
            for (int i = 0; i < pageChanges.length(); i++) {
                JSONObject pageChange = pageChanges.getJSONObject(i);
                // Each pageChange element feeds two lists: a ReplayPageInfo for the page list and
                // a ReplayPageChange, built with true, for the merged list.
                replayPageInfoList.add(new ReplayPageInfo(pageChange));
                replayMsgList.add(new ReplayPageChange(pageChange, true));
            }

            // This sort orders only the page list; the ReplayPageChange entries are ordered later
            // together with the animations.
            Collections.sort(replayPageInfoList, new Comparator<ReplayPageInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ReplayPageInfo lhs, ReplayPageInfo rhs) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 446, new Class[]{ReplayPageInfo.class, ReplayPageInfo.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    return Integer.valueOf(lhs.getTime()).compareTo(Integer.valueOf(rhs.getTime()));
                }
            });
            replayPageInfo.setPageInfoList(replayPageInfoList);
        }

        // 动画信息
        if (meta.has("animation")) {
            JSONArray pageAnimations = meta.getJSONArray("animation");
            for (int i = 0; i < pageAnimations.length(); i++) {
                JSONObject pageAnimation = pageAnimations.getJSONObject(i);
                ReplayPageAnimation replayPageAnimation = new ReplayPageAnimation(pageAnimation);
                replayMsgList.add(replayPageAnimation);
            }
        }

        // Collections.sort is stable, so entries with equal times keep insertion order, and every
        // page change comes before an animation at the same time. For example, page changes at 5
        // and 2 and an animation at 2 end up as the change at 2, the animation at 2, then the
        // change at 5.
        Collections.sort(replayMsgList, new Comparator<ReplayDrawInterface>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ReplayDrawInterface lhs, ReplayDrawInterface rhs) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 447, new Class[]{ReplayDrawInterface.class, ReplayDrawInterface.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return Integer.valueOf(lhs.getTime()).compareTo(Integer.valueOf(rhs.getTime()));
            }
        });
        replayPageInfo.setReplayMsgList(replayMsgList);

        return replayPageInfo;
    }
}
