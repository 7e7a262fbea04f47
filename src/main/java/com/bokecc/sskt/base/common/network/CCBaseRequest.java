/*
 * Shared base for the room's HTTP requests: it adds identifying headers to every call, unwraps the
 * server's JSON envelope and routes the outcome to the subclass acting as listener. parserTask
 * runs first, storing responseCode and responseMessage and handing a JSON object to the listener's
 * onParserBody. finishTask then gives onHandleCode the first say and otherwise calls
 * onRequestSuccess or onRequestFailed. The overridden and helper methods first ask PatchProxy,
 * whose result replaces the body when it reports the call as supported.
 */
package com.bokecc.sskt.base.common.network;

import android.content.Context;
import android.util.Base64;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.common.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCBaseRequest<T> extends BaseRequest {

	public static ChangeQuickRedirect changeQuickRedirect;
	public final int SUCCESS_OPERATION = 0;
	/**
	 * Read once when the class loads and shared by all requests; it goes into both the ClientID
	 * header and the did field of phoneInfo.
	 */
	private static final String androidId = Tools.getAndroidID();
	protected CCRequestCallback<T> callback;
	
	private String keyCode = "code";
	private String keyMessage = "message";
	private String keyErrorMsg = "errorMsg";
	private String keyData = "data";
	
	/**
	 * Starts at -1, so a response that never sets it, such as a result of error, is reported as a
	 * failure.
	 */
	protected int responseCode = -1;
	protected String responseMessage = "";

	private int language=0;

	@Override
	public Map<String, String> getRequestHeaders() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 826, new Class[0], Map.class);
		if (proxyResult.isSupported) {
			return (Map) proxyResult.result;
		}
		
		language= SharedPreferencesUtils.getInt(ApplicationData.globalContext, "language",0);
		String lang_str="";
		// Maps the stored language preference to a header value: 0 gives zh, 1 en, 2 ja, and any
		// other number leaves app_lang empty.
		switch (language){
			case 0:
				lang_str="zh";
				break;
			case 1:
				lang_str="en";
				break;
			case 2:
				lang_str="ja";
				break;
		}

		Map<String, String> headerMap = new HashMap<String, String>();
		String ver = Tools.getVersionName();
		headerMap.put("version", ver);
		headerMap.put("SDKVersion", "6.26.0");
		headerMap.put("phoneInfo", getPhoneInfo());
		headerMap.put("token", CCAtlasClient.getInstance().getmSessionId());
		headerMap.put("ClientID", encodeStr(androidId));
		headerMap.put("client", "android");
		headerMap.put("app_lang", lang_str);
		return headerMap;
	}

	public CCBaseRequest(){
	}
	
	public CCBaseRequest(Context context, CCRequestCallback<T> callback) {
		super(context);
		this.callback = callback;
	}
	
	public CCBaseRequest(CCRequestCallback<T> callback) {
		this.callback = callback;
	}
	
	private String encodeStr(String str) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 827, new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		
		String result = str;
		
		// Turns the UTF-8 bytes into URL-safe Base64 and then URL-encodes that, so '=' padding and
		// any line breaks Base64 adds are percent-escaped; if anything throws, the input is
		// returned unchanged.
		try {
			byte[] buf = str.getBytes("UTF-8");
			result = new String(Base64.encode(buf, Base64.URL_SAFE));
		 	result = URLEncoder.encode(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private String getPhoneInfo() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 828, new Class[]{}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		
		String sv = "";
		try {
			sv = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pm = "";
		try {
			pm = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ss = Tools.getScreenWidth()+"*"+Tools.getScreenHeight();
		
		// For a 1080*1920 screen this builds sv=...;pm=...;ss=1080*1920;did=...; with version and
		// model already URL-encoded, and encodeStr then Base64-encodes the whole string.
		String phoneInfo = "sv="+sv+";pm="+ pm+";ss="+ss+";did="+androidId+";";
		return encodeStr(phoneInfo);
	}

	@Override
	public Object parserTask(String bodyJson) throws Exception {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bodyJson}, this, changeQuickRedirect, false, 829, new Class[]{String.class}, Object.class);
		if (proxyResult.isSupported) {
			return proxyResult.result;
		} else {
			// An empty or missing body still reaches onParserBody, as an empty object, and
			// responseCode is left unchanged.
			if (null == bodyJson || bodyJson.length() == 0) {
				return requestListener.onParserBody(new JSONObject());
			}
			
			JSONObject json = new JSONObject(bodyJson);
			String result = json.optString("result");
			// A FAIL result takes code and message from the nested error object when present,
			// otherwise only the error_msg text; returning null means onParserBody is skipped.
			if (null != result && result.equals("FAIL")) {
				JSONObject error = json.optJSONObject("error");
				if (null != error) {
					responseCode = error.optInt(keyCode);
					responseMessage = error.optString(keyMessage);
				} else {
					responseMessage = json.optString("error_msg");
				}
				return null;
			} else if (null != result && result.equals("error")) {
				responseMessage = json.optString(keyErrorMsg);
				return null;
			} else if (null != result && result.equals("OK")){
				responseCode = SUCCESS_OPERATION;
				
				// With result OK, an object under data is parsed on its own. When data is absent,
				// null or not an object (an array, for example), the whole body is passed, so the
				// listener can still read it.
				if (!json.isNull(keyData)) {
					JSONObject data = json.optJSONObject(keyData);
					if (null != data) {
						return requestListener.onParserBody(data);
					} else {
						// data is not a JSONObject, parse the whole body instead
						return requestListener.onParserBody(json);
					}
				} else {
					return requestListener.onParserBody(json);
				}
			}
			
			// Bodies without a recognised result string reach onParserBody untouched and leave
			// responseCode alone, so such listeners must set it themselves.
			return requestListener.onParserBody(json);
		}
	}
	
	/**
	 * 通讯结束时调用，分发请求结果
	 * 
	 * @param obj
	 *            请求结果解析后的实体对象
	 */
	public void finishTask(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 830, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}

		if (null != requestListener && requestListener.onHandleCode(responseCode, responseMessage, obj)) {
			// the listener handled the code itself, nothing more to do
			return;
		}

		if (null != requestListener) {
			if (responseCode != SUCCESS_OPERATION) {
				requestListener.onRequestFailed(responseCode, responseMessage);
			} else {
				requestListener.onRequestSuccess(obj);
			}
		} else {
			// Without a listener, only failures surface, as a toast of responseMessage.
			if (responseCode != SUCCESS_OPERATION) {
				Tools.showToast(responseMessage, false);
			}
		}
	}
}
