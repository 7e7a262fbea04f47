/*
 * Sends a student's answer-card reply. The constructor packs the vote id, two ids and the chosen
 * option indexes into a POST body and sends it at once, with itself as listener. The base class
 * parses the reply, then this class's onHandleCode forces the outcome to success before the
 * callback is notified.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回复答题卡
 * 
 */
public class CCAnswerCardRequest extends CCBaseRequest implements RequestListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	public CCAnswerCardRequest(String voteid, String userid, String roomid, ArrayList<Integer> answers, CCRequestCallback callback){
		super(callback);
		Map map = new HashMap();
		map.put("voteId", voteid);
		map.put("roomId", userid);
		map.put("liveId", roomid);
		// Unboxes each chosen option into a plain int array; a null element in answers would throw
		// here, before any request is sent.
		int answerArr[] = new int[answers.size()];
		for (int index = 0; index < answerArr.length; index++){
			answerArr[index] = answers.get(index).intValue();
		}
		map.put("choices", answerArr);
		
		String url = NetConfig.BASE_URL+"/cloudclass-core-api/api/interactive/answer_card/reply";
		onPost(url, map, this);
	}
	
	/**
	 * 处理返回Code
	 */
	public boolean onHandleCode(int code, String msg, Object obj) {
		// Overwriting responseCode with SUCCESS_OPERATION and returning false makes finishTask
		// always call onRequestSuccess, even when parserTask returned null for a FAIL or error
		// body.
		responseCode = SUCCESS_OPERATION;
		return false;
	}

	/**
	 * 请求成功
	 */
	public void onRequestSuccess(Object obj) {
	     if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 822, new Class[]{Object.class}, Void.TYPE).isSupported) {
	    	     return;
	     }
		if (callback != null) {
			callback.onSuccess(obj);
		}
	}

	/**
	 * 请求失败
	 */
	public void onRequestFailed(int errorCode, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 823, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (callback != null) {
			callback.onFailure(errorCode, msg);
		}
	}

	/**
	 * 解析原始数据
	 */
	public Object onParserBody(JSONObject json) throws Exception {
		return json;
	}

	/**
	 * 取消请求
	 */
	public void onRequestCancel() {
	}
}
