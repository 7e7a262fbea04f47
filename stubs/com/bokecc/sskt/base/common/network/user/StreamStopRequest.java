// Stand-in for the small-class SDK report StreamStopRequest: tells the room server that the local
// stream stopped, with its bitrates and resolution; nobody waits for the answer.
package com.bokecc.sskt.base.common.network.user;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StreamStopRequest extends CCBaseRequest implements RequestListener {

    public StreamStopRequest(String roomId, String userId, String streamId, String liveId, int videoBitrate,
                              int audioBitrate, int resolution) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("streamid", streamId);
        params.put("liveid", liveId);
        params.put("video_bitrate", videoBitrate);
        params.put("audio_bitrate", audioBitrate);
        params.put("resolution", resolution);
        onPost(NetConfig.BASE_URL + NetConfig.STREAM_REMOVE, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
    }

    @Override
    public void onRequestFailed(int code, String message) {
    }

    @Override
    public void onRequestCancel() {
    }
}
