// Stand-in for the CC SDK's request listener (com.bokecc.common.http.listener.RequestListener),
// written from its callers: a request hands the parsed body, the outcome or the cancel to it.
package com.bokecc.common.http.listener;

import org.json.JSONObject;

public interface RequestListener {

    Object onParserBody(JSONObject body) throws Exception;

    boolean onHandleCode(int code, String message, Object data);

    void onRequestSuccess(Object data);

    void onRequestFailed(int code, String message);

    void onRequestCancel();
}
