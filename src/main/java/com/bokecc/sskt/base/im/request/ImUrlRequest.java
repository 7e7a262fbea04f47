/*
 * Fetches the IM URL with withGroupId=true as soon as it is constructed, and hands the reply JSON
 * as a string to the given callback. It acts as its own RequestListener. onHandleCode returns
 * false, so BaseImRequest's default success and failure routing applies.
 */
package com.bokecc.sskt.base.im.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ImUrlRequest extends BaseImRequest implements RequestListener {
    IMCallback2<String> callback3 =null;
    public ImUrlRequest(String token, IMCallback2<String> callback2){
        // Writes the shared static token, which also changes the header for other pending or later
        // IM requests.
        super.token= "Bearer " + token;
        this.callback3 = callback2;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("withGroupId", true);
        onGet("https://im-api.example/api/v1/w/im-url", params, this);

    }

    @Override
    public void onRequestSuccess(Object responseBean) {
        Tools.log("CCGetAllDialogRequest","onRequestSuccess");
        if(callback3 !=null)
        callback3.onSuccess(responseBean.toString());
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int responseCode, String responseMessage) {
        if(callback3 !=null)
        callback3.onFailure(responseCode,responseMessage);
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object responseBean) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObjectBody) throws Exception {
        // Returns the JSON unchanged, so onRequestSuccess sends either the "data" object or the
        // whole reply, as chosen by parserTask.
        return jsonObjectBody;
    }
}
