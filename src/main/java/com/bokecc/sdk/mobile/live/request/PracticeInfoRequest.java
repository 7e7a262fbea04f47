/*
 * Fetches one practice by session and practice id and returns it together with the server clock
 * taken from the response Date header. The constructor sends only the non-empty ids plus mark=1,
 * and getRequestHeaders adds the session as a cookie. onParserBody builds a PracticeInfo only when
 * the body says the practice exists. Any other body yields null, and onRequestSuccess passes that
 * null to the callback unchanged.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PracticeInfoRequest extends LegacyApiRequest<PracticeInfo> implements RequestListener {

    private final String  sessionId;

    public PracticeInfoRequest(String sessionId, String practiceId, RequestCallback<PracticeInfo> callback) {

        super(callback);
        // Assigned before onGet runs, so the cookie built in getRequestHeaders can use it.
        this.sessionId = sessionId;
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(practiceId)) {
            params.put("practiceId", practiceId);
        }
        params.put("mark", "1");
        onGet("https://eva.csslcloud.net/api/practice/info", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // String concatenation turns a null sessionId into the text "sessionId=null".
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        if(jsonObject.has("isExist")){
            int isExist = jsonObject.optInt("isExist");
            // Both conditions must hold, so an isExist other than 1 or a missing practice key
            // makes the method return null.
            if(isExist == 1 && jsonObject.has("practice")){
                JSONObject practice = jsonObject.getJSONObject("practice");
                PracticeInfo practiceInfo = new PracticeInfo(practice);

                // The pattern reads an HTTP-style date with weekday, English month name and time
                // zone, and Locale.ENGLISH keeps parsing independent of the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                long serverTime = 0;
                try {
                    // Any failure here is caught and serverTime stays 0, including a missing Date
                    // header or an unparsable value, so the practice is still returned.
                    serverTime = sdf.parse(this.responseHeaders.get("Date").get(0)).getTime();
                } catch(ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                practiceInfo.setServerTime(serverTime);
                practiceInfo.setIsExist(isExist);
                return practiceInfo;
            }
        }
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        callback.onSuccess((PracticeInfo)body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }
}
