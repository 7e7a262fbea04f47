/*
 * Posts a video double-click DOM operation message for the room. The constructor reads the live
 * id, pusher user id, room id and live start time from the CCAtlasClient singleton, builds a
 * msg_id, nests the operation with buildDomMessage and sends the POST at once. The reply body is
 * passed through unchanged to the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.CCAtlasClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCDomSynRequest extends CCBaseRequest implements RequestListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	
	public CCDomSynRequest(String action, String streamId, int double_type, int desc, CCRequestCallback<JSONObject> callback) {
		super(callback);
		
		String user_id = CCAtlasClient.getInstance().getUserIdInPusher();
		// msg_id joins live id, pusher user id and the current time in milliseconds, for example
		// live1_u2_1000, and the same id is reused as msgid inside the message.
		String msg_id = CCAtlasClient.getInstance().getInteractBean().getLiveId() + "_" + user_id + "_" + System.currentTimeMillis();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", action);
		map.put("action", "dom_operate_message");
		map.put("msg_id", msg_id);
		map.put("room_id", CCAtlasClient.getInstance().getRoom().getRoomId());
		// buildDomMessage returns null when building fails, and message is then put into the map
		// as null.
		map.put("message", buildDomMessage(action, streamId, CCAtlasClient.getInstance().getInteractBean().getLiveId(), msg_id, double_type, desc));
		
		String url = NetConfig.BASE_URL+"/cloudclass-core-api/api/common/send_makeup_msg";
		onPost(url, map, this);		
	}

	public void onRequestSuccess(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 840, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		callback.onSuccess(obj);
	}

	public void onRequestFailed(int errorCode, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 841, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		callback.onFailure(errorCode, msg);
	}
	
	/**
	 * 组装消息体
	 * @param action
	 * @param streamId
	 * @param liveId
	 * @param msgId
	 * @param double_type
	 * @param desc
	 * @return
	 */
	private JSONObject buildDomMessage(String action, String streamId, String liveId, String msgId, int double_type, int desc) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, streamId, liveId, msgId, new Integer(double_type), new Integer(desc)}, this, changeQuickRedirect, false, 842, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, JSONObject.class);
		if (proxyResult.isSupported) {
			return (JSONObject) proxyResult.result;
		} else {
			JSONObject obj = null;
			try {
				// The live start time is read as milliseconds, and time is the elapsed whole
				// seconds: start 5000 and now 125000 give 120. A non-numeric live time throws and
				// is caught below, leaving the result null.
				long live_start_time = Long.parseLong(CCAtlasClient.getInstance().getLiveTime());
				long msg_time = (System.currentTimeMillis() - live_start_time) / 1000;
				
				JSONObject property = new JSONObject();
				// desc 0 selects role presenter; any other value selects talker.
				if (desc == 0) {
					property.put("role", "presenter");
				} else {
					property.put("role", "talker");
				}
				property.put("streamId", streamId);
				property.put("uid", action);
				
				JSONObject data = new JSONObject();
				data.put("property", property);
				
				JSONObject value = new JSONObject();
				value.put("data", data);
				value.put("mode", 0);
				value.put("msgid", msgId);
				// double_type 0 selects videoDoubleClickToDoc; any other value selects
				// videoDoubleClickToDefault.
				if (double_type == 0) {
					value.put("operation", "videoDoubleClickToDoc");
				} else {
					value.put("operation", "videoDoubleClickToDefault");
				}
				value.put("rid", streamId);
				value.put("liveid", liveId);
				value.put("type", "videoDone");
				
				// Final shape: {action, message_from android, time, value:{data:{property:{role,
				// streamId, uid}}, mode 0, msgid, operation, rid = streamId, liveid, type
				// videoDone}}; uid carries the action argument.
				JSONObject tmpObj = new JSONObject();
				tmpObj.put("action", "dom_operate_message");
				tmpObj.put("message_from", "android");
				tmpObj.put("time", msg_time);
				tmpObj.put("value", value);
				obj = tmpObj;
			} catch (Exception e) {
				Tools.handleException(e);
			}
			
			return obj;
		}
	}

	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	public Object onParserBody(JSONObject json) throws Exception {
		return json;
	}

	public void onRequestCancel() {
	}
}
