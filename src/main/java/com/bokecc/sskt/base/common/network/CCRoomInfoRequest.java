/*
 * Loads a room description with a GET to one endpoint, looked up either by a room id string or by
 * a numeric class number, and turns the JSON body into a CCRoomInfo object for the callback. Each
 * constructor starts the request itself with this object as its listener. Success and failure are
 * passed straight through, and a cancellation does nothing.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCRoomInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间请求信息初始化请求
 */

public class CCRoomInfoRequest extends CCBaseRequest implements RequestListener {

    public CCRoomInfoRequest(String roomId, CCRequestCallback<CCRoomInfo> callback) {
        super(callback);

        Map<String, Object> params = new HashMap<>();
        // Only "roomId" is sent here, so the server identifies the room by its id alone.
        params.put("roomId", roomId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/desc", params, this);
    }

    /**
     * 获取room信息请求
     * @param classNo room id
     * @param callback 请求回调
     */
    public CCRoomInfoRequest(int classNo, CCRequestCallback<CCRoomInfo> callback){
        super(callback);

        Map<String, Object> params = new HashMap<>();
        // Same endpoint as the other constructor, but keyed by "classNo" with an int value.
        params.put("classNo", classNo);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/desc", params, this);
    }

    @Override
    public CCRoomInfo onParserBody(JSONObject body) throws Exception {
        // Builds the bean from the whole body; any exception its constructor throws leaves this
        // method, which declares throws Exception.
        return new CCRoomInfo(body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
