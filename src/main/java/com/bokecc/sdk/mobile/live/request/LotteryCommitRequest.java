/*
 * Submits a lottery collection form as a POST. The query holds the account and room ids, and the
 * body holds the lottery id and a collectInfos array of index/value pairs. The constructor first
 * writes the verification token into the static LegacyApiRequest.token, which getRequestHeaders
 * sends as X-HD-Token, so every other request reading that field sees the same value. The response
 * is handed back as its raw JSON string.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryCommitRequest extends LegacyApiRequest<String> implements RequestListener {

    /**
     * @param accountId   账号Id
     * @param roomId      直播间Id
     * @param lotteryId   开奖Id
     * @param token       抽奖验证Token
     * @param commitInfos 提交内容
     * @param callback    回调
     */
    public LotteryCommitRequest(String accountId,
                                String roomId,
                                String lotteryId,
                                String token,
                                List<LotteryCommitInfo> commitInfos,
                                RequestCallback<String> callback) {
        super(callback);
        // Overwrites the static token shared by all LegacyApiRequest subclasses; it is set before
        // postRequest so the headers for this call carry it.
        LegacyApiRequest.token = token;

        Map<String, Object> body = new HashMap<>();
        body.put("lotteryId", lotteryId);

        JSONArray jsonArray = new JSONArray();
        // If building the array throws, collectInfos is never added and the POST still goes out
        // with only lotteryId. A null commitInfos list is not caught here.
        try {
            for (LotteryCommitInfo commitInfo : commitInfos) {
                JSONObject jsonObject = new JSONObject();
                // Each entry becomes an object such as {"index": 0, "value": "..."}, in the order
                // of the list.
                jsonObject.put("index", commitInfo.getIndex());
                jsonObject.put("value", commitInfo.getValue());
                jsonArray.put(jsonObject);
            }
            body.put("collectInfos", jsonArray);
        } catch (JSONException e) {
            ELog.e("CCLotteryCommitRequest", "CCLotteryCommitRequest:" + e.toString());
        }

        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        postRequest("https://view.live-service.example" + ApiPaths.LOTTERY_COLLECT_PATH, null, params, body, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Adds the token to the map returned by the parent instead of building a new one, so any
        // parent headers are kept.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Returns the response body serialized back to text, which onRequestSuccess passes to the
        // callback as a String.
        return jsonObject.toString();
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((String) data);
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
