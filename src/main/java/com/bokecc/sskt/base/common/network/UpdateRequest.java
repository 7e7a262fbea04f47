/*
 * Asks the server whether a newer Android build exists by sending a GET to BASE_URL plus the
 * version-check path, with the client type and current version name. The request is sent from the
 * constructor, and this object acts as its own listener, turning the JSON reply into an UpdateInfo
 * for the callback.
 */
package com.bokecc.sskt.base.common.network;

import android.app.Activity;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.UpdateInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRequest extends CCBaseRequest implements RequestListener {


    public UpdateRequest(Activity context, CCRequestCallback<UpdateInfo> callback) {
        super(context, callback);

        HashMap<String, String> params = new HashMap<>();
        params.put("client_type", "android");
        params.put("version", Tools.getVersionName());
        // Passing this makes the parse and result methods below the handlers for this GET, which
        // is issued as soon as the object is constructed.
        onGet(NetConfig.BASE_URL + NetConfig.update, params, this);
    }

    @Override
    public Object onParserBody(JSONObject data) {

        if (data != null) {
            // Only a reply whose code field is 20 yields an UpdateInfo; any other code, including
            // a missing one that optInt reads as 0, yields null.
            if (data.optInt("code") == 20) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setIs_force(data.optBoolean("is_force"));
                updateInfo.setVersion(data.optString("version"));
                updateInfo.setUpdate_infos(data.optString("update_info"));
                updateInfo.setUrl(data.optString("url"));
                return updateInfo;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int responseCode, String responseMsg) {
        callback.onFailure(responseCode, responseMsg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String response, Object data) {
        return false;
    }
}
