/*
 * Fetches live play addresses for a session, choosing the stream type from the view mode, and
 * reports one LivePlayUrlInfo or one failure to the callback. The constructor keeps the ids and
 * mode in fields and starts the first GET. Those fields are reused by the resends in
 * onRequestFailed and by the fallback request in onRequestSuccess. Failed requests are resent
 * through requestLivePlayUrl up to three times. A view mode 1 answer that lacks video or audio is
 * replaced by a second request for the rtmp type.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.CCUrlConstants;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayUrlRequest extends LegacyApiRequest<LivePlayUrlInfo> implements RequestListener {

    private static final String TAG = "CCPlayUrlRequest";

    /**
     * A value of 1 asks for "rts" streams, and any other value asks for "rtmp".
     */
    private int viewMode = 0;
    private String userId;
    private String roomId;
    private String sessionId;
    private int retryCount = 0; // 请求重试次数
    /**
     * Set once error code 3 has used its single retry, so that code is retried only once for the
     * life of this request.
     */
    private boolean retried = false;

    public LivePlayUrlRequest(String userId, String roomId, String sessionId, int viewMode, RequestCallback<LivePlayUrlInfo> callback) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.viewMode = viewMode;
        this.requestLivePlayUrl(userId, roomId, sessionId, viewMode);
    }


    private void requestLivePlayUrl(String userId, String roomId, String sessionId, int view) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("sessionId", sessionId);
        if (view == 1) {
            params.put("types", "rts");
        } else {
            params.put("types", "rtmp");
        }
        params.put("platform", "2");
        params.put("terminal", "1");
        // Every attempt, the first one and each resend, uses a 5000 ms timeout.
        setTimeout(5000);
        CCUrlConstants urlConstants = new CCUrlConstants();
        // The address comes from CCUrlConstants and is chosen with the current retryCount.
        String url = urlConstants.getLivePlayUrl(retryCount);
        ELog.i(TAG, "requestLivePlayUrl?url=" + url);
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        LivePlayUrlInfo livePlayUrlInfo = new LivePlayUrlInfo(jsonObject);
        // 此判断结果未被使用
        if (this.viewMode == 1 &&
            (livePlayUrlInfo.getVideos() == null || livePlayUrlInfo.getVideos().size() == 0 ||
             livePlayUrlInfo.getAudios() == null || livePlayUrlInfo.getAudios().size() == 0)) {
        }
        return livePlayUrlInfo;
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        LivePlayUrlInfo result = (LivePlayUrlInfo)body;

        // Only mode 1 answers are checked for streams, so a null result or a mode 0 answer goes
        // straight to the callback.
        if (result != null && viewMode == 1) {
            if (result.getVideos() == null || result.getVideos().size() == 0 ||
                result.getAudios() == null || result.getAudios().size() == 0) {
                // 拉起普通课堂
                this.viewMode = 0;
                // viewMode was set to 0 just above, so the answer to this fallback takes the plain
                // branch of this method and reaches the callback without another check. A failed
                // fallback is resent as rtmp.
                Map<String, String> params = new HashMap<>();
                params.put("accountId", userId);
                params.put("roomId", roomId);
                params.put("sessionId", sessionId);
                params.put("types", "rtmp");
                params.put("platform", "2");
                params.put("terminal", "1");
                // The fallback uses the fixed host plus the play path constant, not the address
                // from CCUrlConstants.
                onGet("https://view.csslcloud.net" + ApiPaths.LIVE_PLAY_PATH, params, this);
            } else {
                callback.onSuccess(result);
            }

        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        boolean needRetry = false;
        // The retried flag limits code 3 to a single resend. Any other code is resent only when
        // the base class's httpCode is in the 4xx or 5xx range.
        if (code == 3) {
            // 错误码3只重试一次
            if (!retried){
                needRetry = true;
                retried = true;
            }
        } else if(this.httpCode / 100 == 4 || this.httpCode / 100 == 5){
            // 请求http异常，则重试
            needRetry = true;
        }

        // A resend also needs all three ids and stops once retryCount reaches 3. For example, a
        // 500 status at counts 0, 1 and 2 resends each time, and a fourth failure at count 3 goes
        // to the callback.
        if(needRetry && userId != null && roomId != null && sessionId != null && retryCount < 3) {
            // The log masks the session id and prints the other ids in full.
            ELog.e(TAG, "onRequestFailed?i=" + code + "&s=" + desc +
                                               "&userId=" + userId +
                                               "&roomId=" + roomId +
                                               "&sessionId=***" +
                                               "&viewMode=" + viewMode +
                                               "&retryCount=" + retryCount);
            // The resend starts before retryCount is incremented, so its address is chosen with
            // the old count, and the first resend passes 0 just as the original request did.
            this.requestLivePlayUrl(this.userId, this.roomId, this.sessionId, this.viewMode);
            retryCount++;
        } else {
            callback.onFailure(code, desc);
        }
    }
}
