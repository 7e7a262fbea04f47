// Stand-in for the CC interaction SDK's error answer (com.bokecc.interact.common.pojo.RequestError):
// the module requests wrap a body that carries "code" in it, to tell it from a result.
package com.bokecc.interact.common.pojo;

import org.json.JSONObject;

public class RequestError {

    public final String code;
    public final String message;

    public RequestError(JSONObject json) {
        code = json.optString("code");
        message = json.optString("message", json.optString("msg"));
    }
}
