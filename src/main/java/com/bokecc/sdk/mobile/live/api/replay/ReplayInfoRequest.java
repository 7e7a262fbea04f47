/*
 * Requests the playback URL data for one recorded replay and retries a failing request a bounded
 * number of times before reporting failure. The constructor saves the four identifiers in fields
 * and calls requestReplayUrl, which builds the query and calls onGet. onRequestFailed reuses those
 * fields to call requestReplayUrl again. retryCount is the state shared between the two: it picks
 * the URL passed to getReplayPlayUrl and caps the retries. A successful body is wrapped as
 * ReplayUrlInfo by onParserBody and forwarded by onRequestSuccess.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.CCUrlConstants;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 回放房间所需信息请求类
 */

public class ReplayInfoRequest extends LegacyApiRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "CCReplayInfoRequest";
    private String userId;
    private String videoId;
    private String recordId;
    private String sessionId;
    private int retryCount = 0;// 重试次数 该请求会在错误码为3或HTTP 4xx/5xx 请求失败后重试 最大3次

    public ReplayInfoRequest(String userId, String videoId, final String recordId, String sessionId, RequestCallback<ReplayUrlInfo> callback) {
        super(callback);
        this.userId = userId;
        this.videoId = videoId;
        this.recordId = recordId;
        this.sessionId = sessionId;
        this.requestReplayUrl(this.userId, this.videoId, this.recordId, this.sessionId);
    }

    private void requestReplayUrl(String userId, String videoId, String recordId, String sessionId) {
        if (PatchProxy.proxy(new Object[]{userId, videoId, recordId, sessionId}, this, changeQuickRedirect, false, 432, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("videoid", videoId);
        params.put("recordId", recordId);
        // rnd is a fresh random value from 0 to 9999 on every attempt, including retries.
        params.put("rnd", String.valueOf(new Random().nextInt(10000)));
        params.put("terminal", "4");
        // 固定mp4
        params.put("mp4", "1");
        params.put("token", sessionId);
        params.put("X-HD-Token", sessionId);
        // The timeout and URL are set again on every call, so a retry applies them again. The URL
        // depends on retryCount as it stands when this line runs.
        setTimeout(5000);
        String url = new CCUrlConstants().getReplayPlayUrl(retryCount);
        ELog.i("CCReplayInfoRequest", "requestReplayUrl?url=" + url);

        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 433, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return new ReplayUrlInfo(body);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 434, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 435, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A retry is wanted for error code 3, or for an HTTP status of three digits starting with
        // 4 or 5. For example, an httpCode of 503 gives "503" and qualifies, while 200 or 0 does
        // not.
        boolean isRentry = false;
        if (errorCode == 3) {
            isRentry = true;
        } else {
            isRentry = !TextUtils.isEmpty(String.valueOf(httpCode)) && String.valueOf(httpCode).length() == 3 && (String.valueOf(httpCode).startsWith("4") || String.valueOf(httpCode).startsWith("5"));
        }

        // All four identifiers must be non-null to rebuild the request; otherwise the failure is
        // reported at once.
        if (isRentry && userId != null && videoId != null && recordId != null && sessionId != null) {
            if (retryCount < 3) {// 重试3次
                ELog.e(logTag, "onRequestFailed?errorCode=" + errorCode + "&errorMsg=" + errorMsg + "&userId=" + userId + "&videoId="
                        + videoId + "&recordId=" + recordId + "&retryCount=" + retryCount);
                // requestReplayUrl runs before retryCount++, so it receives the count before the
                // increment. Counts 0, 1 and 2 each trigger a retry, so up to four requests are
                // made; the failure seen with a count of 3 goes to callback.onFailure.
                requestReplayUrl(userId, videoId, recordId, sessionId);
                retryCount++;
            } else {
                callback.onFailure(errorCode, errorMsg);
            }
        } else {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object clazz) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }

}
