/*
 * Leaves a room group with a GET carrying the room id to NetConfig.EXIT_ROOM_GROUP. The implicit
 * no-argument base constructor leaves the base callback unset, so the callback is kept in
 * exitGroupCallback, and both result methods null-check it before forwarding.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCExitGroupRequest extends CCBaseRequest implements RequestListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	private CCRequestCallback<Object> exitGroupCallback;

	public CCExitGroupRequest(final String roomId, final CCRequestCallback<Object> callback) {
		this.exitGroupCallback = callback;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("roomId", roomId);
		String exitRoomGroupUrl = NetConfig.EXIT_ROOM_GROUP;
		onGet(exitRoomGroupUrl, requestParams, this);
	}

	@Override
	public void onRequestSuccess(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 843, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		if (exitGroupCallback != null) {
			exitGroupCallback.onSuccess(obj);
		}
	}

	@Override
	public void onRequestFailed(int errorCode, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 844, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (exitGroupCallback != null) {
			exitGroupCallback.onFailure(errorCode, msg);
		}
	}

	@Override
	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		// Returns unchanged, as the success payload, the whole parsed JSON object or just its data
		// object when parserTask unwrapped one.
		return jsonObject;
	}

	@Override
	public void onRequestCancel() {
	}
}
