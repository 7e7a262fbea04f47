/*
 * Requests messages for a live room as soon as it is constructed, sending liveId and types as
 * query parameters. The JSON reply is passed as a string to the callback. It serves as its own
 * RequestListener and leaves code handling to BaseImRequest's default routing.
 */
package com.bokecc.sskt.base.im.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageRequest extends BaseImRequest implements RequestListener{
    IMCallback2<String> callback2 =null;
    public MessageRequest(String token, String rooId  , String limt,  IMCallback2<String> callback2){
        // Writes the shared static token, replacing the one used by every other IM request built
        // from BaseImRequest.
        super.token= "Bearer " + token;
        this.callback2 = callback2;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("liveId", rooId);
        params.put("types", limt);
        onGet("https://im-api.example/api/v1/w/message", params, this);

    }

    @Override
    public void onRequestSuccess(Object responseBean) {
        Tools.log("CCGetAllDialogRequest","onRequestSuccess");
        if(callback2 !=null)
        callback2.onSuccess(responseBean.toString());
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int responseCode, String responseMessage) {
        if(callback2 !=null)
        callback2.onFailure(responseCode,responseMessage);
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object responseBean) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObjectBody) throws Exception {
        return jsonObjectBody;
    }
}
