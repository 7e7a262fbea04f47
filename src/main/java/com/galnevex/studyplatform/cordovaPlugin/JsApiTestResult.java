/*
 * Hands the test and result ids received at construction to page JavaScript through a dsbridge
 * method, which returns them as a JSON string.
 */
package com.galnevex.studyplatform.cordovaPlugin;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.aldatra.xinling.base.debug.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApiTestResult extends JsApi {
    private final Context context;
    private String testId;
    private String resultId;

    public JsApiTestResult(Context context, String testId, String resultId) {
        super(context);
        this.context = context;
        this.testId = testId;
        this.resultId = resultId;

    }

    @JavascriptInterface
    public void getResultParams(Object param, CompletionHandler<String> handler) {
        try {
            JSONObject result = new JSONObject();
            result.put("testId", testId);
            result.put("resultId", resultId);
            String resultStr = result.toString();
            Debug.d("JsApi", resultStr);
            handler.complete(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
