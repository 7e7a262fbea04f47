/*
 * Base class for IM HTTP requests that adds an Authorization header and turns JSON replies into a
 * code, a message and a parsed body. parserTask reads the reply's "result" field and records
 * responseCode and responseMessage in instance fields. finishTask then reads those fields to
 * choose a path on requestListener: a custom handler, failure or success. With no listener, a
 * failure is shown as a toast. The header token is static, so it is shared by every request object
 * of any subclass.
 */
package com.bokecc.sskt.base.im.request;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseImRequest<T> extends BaseRequest {

    protected IMCallback2<T> callback;
    /**
     * Static and empty by default; subclasses overwrite it with "Bearer " plus their token, so the
     * most recent value is sent by every later request.
     */
    protected static String token = "";

    public BaseImRequest() {
        super();
    }

    public BaseImRequest(Context context, IMCallback2<T> callback) {
        super(context);
        this.callback = callback;
    }



    public BaseImRequest(IMCallback2<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", token);
        return headers;
    }

    /**
     * Builds a string such as "sv=..;pm=..;ss=1080*1920;did=..;". System version and phone model
     * are URL-encoded, and either stays empty if encoding throws.
     */
    private String getPhoneInfo() {
        String info = "";
        String sv = "";
        try {
            sv = URLEncoder.encode(Tools.getSystemVersion(),"utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String pm = "";
        try {
            pm = URLEncoder.encode(Tools.getPhoneModel(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ss = Tools.getScreenWidth() + "*"
                + Tools.getScreenHeight();
        String did = Tools.getAndroidID();
        info = "sv=" + sv + ";pm=" + pm + ";ss=" + ss + ";did=" + did + ";";
        return info;
    }

    public final int SUCCESS_OPERATION = 0;

    private String keyCode = "code";
    private String keyMessage = "message";
    private String keyErrorMsg = "errorMsg";
    private String keyData = "data";

    /**
     * Starts at -1, so finishTask treats the reply as a failure unless an "OK" result sets it to
     * SUCCESS_OPERATION.
     */
    protected int responseCode = -1;
    protected String responseMessage = "";

    @Override
    public Object parserTask(String responseString) throws Exception {
        // A non-JSON body throws here, and the exception propagates to the caller of parserTask.
        JSONObject object = new JSONObject(responseString);
        String result = object.optString("result");
        // On "FAIL", code and message come from the nested "error" object; without one only
        // "error_msg" is read and responseCode keeps its value.
        if (result != null && result.equals("FAIL")) {
            JSONObject obj=object.optJSONObject("error");
            if(obj!=null){
                responseCode = obj.optInt(keyCode);
                responseMessage = obj.optString(keyMessage);
            }else {
                responseMessage = object.optString("error_msg");
            }
            return null;
        }
        // On "error", only the message is taken from "errorMsg", so responseCode stays at its
        // prior value (initially -1).
        if (result != null && result.equals("error")) {
            responseMessage=object.optString(keyErrorMsg);
            return null;
        }
        if (result != null && result.equals("OK")) {
            responseCode = SUCCESS_OPERATION;
            // isNull is true both for a missing key and for a JSON null; a "data" value that is
            // not an object, such as an array, also falls through to passing the whole reply.
            if(!object.isNull(keyData)) {
                if (object.optJSONObject(keyData) != null) {
                    return requestListener.onParserBody(object.getJSONObject(keyData));
                }else{
                    return requestListener.onParserBody(object);
                }
            }else{
                //无data字段的才传object
                return requestListener.onParserBody(object);
            }
        }
        // Any other or missing result still parses the whole reply, but responseCode is not set to
        // success, so finishTask takes the failure path unless onHandleCode intercepts.
        return requestListener.onParserBody(object);
    }

    @Override
    public void finishTask(Object responseBean) {
        // Returning true from onHandleCode skips all default success and failure handling.
        if (requestListener != null
                && requestListener.onHandleCode(responseCode, responseMessage,
                responseBean)) {
            return;
        }
        if (responseCode != SUCCESS_OPERATION) {
            // 请求异常
            if (requestListener != null) {
                requestListener.onRequestFailed(responseCode, responseMessage);
            } else {
                Tools.showToast(responseMessage, false);
            }
        } else {
            // 请求成功
            if (requestListener != null) {
                requestListener.onRequestSuccess(responseBean);
            }
        }
    }

}
