/*
 * Asks the playback host for RTMP play information for a room and user with a GET sent from the
 * constructor, optionally requesting low latency. onParserBody reads upid and, when present, a
 * live object that fills a PlayInfo; the resulting CCRtmpInfo goes to the callback through
 * onRequestSuccess. Failures are forwarded once with no retry, and this class adds no headers.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCRtmpInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RtmpPlayRequest extends LegacyApiRequest<CCRtmpInfo> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RtmpPlayRequest(String roomId, String userId, boolean lowlatency, RequestCallback<CCRtmpInfo> reqCallback) {
        super(reqCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        // The lowlatency key is sent only when requested, as "1"; when false the parameter is left
        // out entirely instead of being sent as "0".
        if (lowlatency) {
            params.put("lowlatency", "1");
        }
        // This request goes to a different host from the view-host requests and does not set the
        // shared token.
        onGet("https://zeus.streaming.example/api/rtmp/play", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // A supported PatchProxy result is returned as is, skipping the parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false,393,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        CCRtmpInfo mCCRtmpInfo = new CCRtmpInfo();
        // optString does not throw on a missing upid, so a body without it still parses.
        mCCRtmpInfo.setUpId(jsonObject.optString("upid"));
        // optJSONObject returns null when live is missing or is not an object; the CCRtmpInfo is
        // then returned with no PlayInfo set.
        JSONObject liveObject = jsonObject.optJSONObject("live");
        if (liveObject != null) {
            PlayInfo mPlayInfo = new PlayInfo();
            // init runs before setPlayInfo, so the CCRtmpInfo only ever holds a PlayInfo that has
            // already been filled.
            mPlayInfo.init(liveObject);
            mCCRtmpInfo.setPlayInfo(mPlayInfo);
        }
        return mCCRtmpInfo;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,394,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        // The cast expects the CCRtmpInfo from onParserBody; callback is used without a null
        // check.
        callback.onSuccess((CCRtmpInfo) result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,395,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // A failure is final here; there is no retry.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }
}
