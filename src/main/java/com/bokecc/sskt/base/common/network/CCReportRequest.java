/*
 * Posts a device and connection report to a fixed absolute URL when constructed, with no callback.
 * The superclass is built with its no-argument constructor and every handler is empty, so the
 * result is never passed anywhere. The fields sent include the room, user and live ids, node,
 * resolution, bitrate, system info, socket URL, speaker and microphone permissions, SDK version
 * and role.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报数据
 */
public class CCReportRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCReportRequest(String roomId, String userId, String liveId, String nodeId, String resolution,
                           String bitrate, String sysInfo, String socketUrl, boolean allowSpeaker,
                           boolean allowMicro, String version, String role) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("liveid", liveId);
        // nodeId is sent under the key "nodeip".
        params.put("nodeip", nodeId);
        // "device" is always the integer 1, whatever the arguments are.
        params.put("device", 1);
        params.put("resolution", resolution);
        params.put("bitrate", bitrate);
        params.put("system_info", sysInfo);
        params.put("socketurl", socketUrl);
        // Both permission flags go out as booleans, not as strings.
        params.put("speakers_permission", allowSpeaker);
        params.put("microphone_permission", allowMicro);
        params.put("atlas_token", "123456");
        params.put("sdkversion", version);
        params.put("role", role);
        onPost("http://report.cloudclass.example/api/basicinfo/", params, this);

    }

    @Override
    public void onRequestSuccess(Object data) {

    }

    @Override
    public void onRequestFailed(int code, String msg) {

    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject responseJson) {
        // The parsed body is always "", and no handler here reads it.
        return "";
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
