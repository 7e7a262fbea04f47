/*
 * Submits a viewer's questionnaire answers with a GET request that carries a session cookie, and
 * reports the server's "msg" text to the callback. The constructor builds and sends the request
 * immediately; the response passes through onParserBody and then onRequestSuccess.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireSubmitRequest extends LegacyApiRequest<String> implements RequestListener {
	/**
	 * Sent by getRequestHeaders as the Cookie header value "sessionid=" followed by this id.
	 */
	private final String sessionId;

	public QuestionnaireSubmitRequest(String userId, String roomId, String questionId, String viewerId, String viewerName, String answers, String sessionId, RequestCallback<String> callback) {
		super(callback);
		this.sessionId = sessionId;
		Map<String, String> mParams = new HashMap<String, String>();
		// Null or empty arguments are left out of the query rather than sent blank; for example an
		// empty answers string means no "answers" key at all.
		if (!TextUtils.isEmpty(userId)) mParams.put("userid", userId);
		if (!TextUtils.isEmpty(roomId)) mParams.put("roomid", roomId);
		if (!TextUtils.isEmpty(questionId)) mParams.put("questionnaireid", questionId);
		if (!TextUtils.isEmpty(viewerId)) mParams.put("viewerid", viewerId);
		if (!TextUtils.isEmpty(viewerName)) mParams.put("viewername", viewerName);
		if (!TextUtils.isEmpty(answers)) mParams.put("answers", answers);
		onGet("https://eva.liveplatform.example/api/questionnaire/submit", mParams, this);
	}

	@Override
	public boolean onHandleCode(int code, String msg, Object data) {
		return false;
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		Map<String, String> mHeaders = new HashMap<String, String>();
		mHeaders.put("Cookie", "sessionid=" + sessionId);
		mHeaders.put("user-agent", HttpUtil.getUserAgent());
		mHeaders.put("accept", "*/*");
		mHeaders.put("Accept-Encoding", "gzip");
		return mHeaders;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		// Without a "msg" key this returns null, and onRequestSuccess then passes null to
		// onSuccess.
		if (jsonObject.has("msg")) {
			return jsonObject.getString("msg");
		}
		return null;
	}

	@Override
	public void onRequestSuccess(Object data) {
		callback.onSuccess((String) data);
	}

	@Override
	public void onRequestFailed(int code, String msg) {
		callback.onFailure(code, msg);
	}

	/**
	 * Cancellation calls nothing, so the callback hears neither success nor failure.
	 */
	@Override
	public void onRequestCancel() {

	}
}
