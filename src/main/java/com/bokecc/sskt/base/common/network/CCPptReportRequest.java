/*
 * Reports a document load result to a separate logging host, posting to a fixed absolute URL
 * rather than one built from NetConfig.BASE_URL. The constructor sends account, room, live, user,
 * document and page details plus a code and message. Both handlers tolerate a null callback, and
 * onHandleCode zeroes the inherited responseCode before returning false.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ppt加载上报
 */
public class CCPptReportRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCPptReportRequest(String accountId, String roomId, String liveId, String userId,
                              String role, String userName, String msgId, String docId, String docName,
                              int page, int docMode, int animationStep, String docRoomId, String code,
                              String message, CCRequestCallback callback) {
        super(callback);

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("liveId", liveId);
        params.put("userId", userId);
        params.put("role", role);
        params.put("userName", userName);
        params.put("msgId", msgId);
        params.put("docId", docId);
        params.put("docName", docName);
        // The page is shifted by one before it is sent: a page argument of 0 goes out as 1, and 4
        // goes out as 5.
        params.put("page", page + 1);
        // The docMode argument is sent under the key "docType".
        params.put("docType", docMode);
        params.put("animationStep", animationStep);
        params.put("code", code);
        params.put("message", message);
        params.put("docRoomId", docRoomId);
        onPost("https://logger.cloudclass.example/api/ppt/report", params, this);
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        // Overwrites the inherited responseCode with 0 whatever code arrived, then returns false
        // like the other requests.
        this.responseCode = 0;
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 877, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // The callback may be null for this request, so both handlers check it before forwarding;
        // without the check a null callback would throw a NullPointerException.
        if (callback != null)
            callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 878,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        if (callback != null)
            callback.onFailure(code, msg);
    }

    @Override
    public Object onParserBody(JSONObject responseJson) throws Exception {
        // The raw JSON is returned unchanged.
        return responseJson;
    }

    @Override
    public void onRequestCancel() {

    }
}
