// Stand-in for the CC interaction SDK's IM address request (com.bokecc.interact.common.
// ImServerRequest): started by its constructor, it asks the interaction cloud, with the
// interaction token, for the socket hosts and token, and hands them over as an ImServerInfo.
package com.bokecc.interact.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.pojo.ImServerInfo;

import org.json.JSONObject;

import java.util.HashMap;

public class ImServerRequest extends InteractBaseRequest<ImServerInfo> implements RequestListener {

    static final String IM_ADDRESS = "https://interactive-im.example/im/api/view/address";

    public ImServerRequest(String token, InteractRequestCallback<ImServerInfo> callback) {
        super(token, callback);
        onGet(IM_ADDRESS, new HashMap<String, Object>(), this);
    }

    @Override
    public Object onParserBody(JSONObject body) {
        return new ImServerInfo(body);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess((ImServerInfo) data);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (callback != null) {
            callback.onFailure(String.valueOf(code), message);
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
