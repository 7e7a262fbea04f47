/*
 * Fetches MQTT connection settings for a room and account with a GET request and turns a
 * successful body into an MqttTokenInfo for the caller's callback.
 */
package com.bokecc.sskt.base.mqtt;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class MqttTokenRequest extends CCBaseRequest implements RequestListener
{
    public MqttTokenRequest(String account_id, String classId, CCRequestCallback<MqttTokenInfo> callback)
    {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", classId);
        params.put("account_id", account_id);
        // The request starts from the constructor, so creating the object is enough to send it.
        onGet("https://event.classroom.example/api/basic/mqtt/token", params, this);
    }

    @Override
    public Object onParserBody(JSONObject obj) throws Exception
    {
        return parseResponse(obj);
    }

    public MqttTokenInfo parseResponse(JSONObject object){
        responseCode = object.optInt("status");
        // Status 0 yields the settings parsed from data; any other status is stored in
        // responseCode and null is returned.
        if(responseCode == 0){
            return new MqttTokenInfo(object.optJSONObject("data"));
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object object)
    {
        // Forwards whatever object the base request delivers, without checking for null.
        callback.onSuccess(object);
    }

    @Override
    public void onRequestCancel()
    {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object json)
    {
        return false;
    }

    @Override
    public void onRequestFailed(int errorCode, String error)
    {
        callback.onFailure(errorCode, error);
    }

}
