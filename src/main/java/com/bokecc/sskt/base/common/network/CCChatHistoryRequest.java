/*
 * Loads a chat room's history by GET with room id, user id and key, and turns the chatLog array in
 * the response into a ChatMsgHistory through ChatMessageParser. This response is judged by a
 * success flag, so onParserBody itself sets responseCode, and finishTask then routes the parsed
 * value to the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.example.ccchatlibrary.ChatMessageParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCChatHistoryRequest extends CCBaseRequest implements RequestListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	public CCChatHistoryRequest(String userId, String roomId, String key, CCRequestCallback<ChatMsgHistory> callback) {
		super(callback);
		Map map = new HashMap();
		map.put("roomid", roomId);
		map.put("userid", userId);
		map.put("key", key);
		String url = "https://view.live-cloud.example/api/view/info";//获取聊天室信息
		onGet(url, map, this);
	}

	@Override
	public ChatMsgHistory onParserBody(JSONObject json) throws Exception {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 834, new Class[]{JSONObject.class}, ChatMsgHistory.class);
		if (proxyResult.isSupported) {
			return (ChatMsgHistory) proxyResult.result;
		} else {
			// Only success true with datas.meta.chatLog present yields a result and sets
			// responseCode to 0; success false stores msg as the failure message and returns null.
			if (json.optBoolean("success")){
				JSONObject datas = json.optJSONObject("datas");
				if (datas != null) {
					JSONObject meta = datas.optJSONObject("meta");
					if (meta != null) {
						JSONArray optJSONArray = meta.optJSONArray("chatLog");
						if (optJSONArray != null) {
							responseCode = SUCCESS_OPERATION;
							return ChatMessageParser.parse(optJSONArray);
						}
					}
				}
			} else {
				responseMessage= json.optString("msg");
				return  null;
			}
		}
		// Reached when success is true but datas, meta or chatLog is missing. Null is returned and
		// responseCode keeps its earlier value, -1 unless parserTask saw result OK, so the request
		// is then reported as failed with an empty message.
		return null;
	}
	
	/**
	 * 处理返回Code
	 */
	public boolean onHandleCode(int code, String msg, Object obj) {
		return false;
	}

	/**
	 * 请求成功
	 */
	public void onRequestSuccess(Object obj) {
	     if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 835, new Class[]{Object.class}, Void.TYPE).isSupported) {
	    	     return;
	     }
		callback.onSuccess(obj);
	}

	/**
	 * 请求失败
	 */
	public void onRequestFailed(int errorCode, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 836, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		callback.onFailure(errorCode, msg);
	}


	/**
	 * 取消请求
	 */
	public void onRequestCancel() {
	}
}
