/*
 * Asks the dispatch endpoint which regional servers a user may use, with a POST carrying the user
 * id. The reply becomes a CCCityListSet holding the caller's own area code, location and abroad
 * flag, plus one CCCityInteractBean per entry of the data array. The base class supplies the JSON
 * to onParserBody, and finishTask passes the set to the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度服务器地址
 * 
 * 
 */
public class CCDispatchRequest extends CCBaseRequest implements RequestListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	public CCDispatchRequest(String userid, CCRequestCallback<CCCityListSet> callback) {
		super(callback);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		String url = NetConfig.BASE_URL + "/api/dispatch";
		onPost(url, map, this);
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
		if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 838, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		callback.onSuccess(obj);
	}

	/**
	 * 请求失败
	 */
	public void onRequestFailed(int errorCode, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 839, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		callback.onFailure(errorCode, msg);
	}

	/**
	 * 解析原始数据
	 * 
	 * @param json
	 */
	public CCCityListSet onParserBody(JSONObject json) throws JSONException {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 837, new Class[]{JSONObject.class}, CCCityListSet.class);
		if (proxyResult.isSupported) {
			return (CCCityListSet) proxyResult.result;
		} else {
			CCCityListSet cityListSet = new CCCityListSet();
			// The caller's own area, location and abroad flag are stored on the set before the
			// loop, which then reuses data_area_code and data_loc for each zone. Moving these
			// setters after the loop would record the last zone's values instead.
			String data_area_code = json.optString("area_code");
			String data_loc = json.optString("loc");
			int data_abroad = json.optInt("abroad");
			cityListSet.setareacode(data_area_code);
			cityListSet.setloc(data_loc);
			cityListSet.setAbroad(data_abroad);
			ArrayList<CCCityInteractBean> list = new ArrayList<CCCityInteractBean>();
			// getJSONArray throws when data is missing or not an array, so parsing fails rather
			// than returning an empty list. This works because parserTask passes the whole body
			// whenever data is not an object.
			JSONArray data = json.getJSONArray("data");
			for (int index = 0; index < data.length(); index++) {
				JSONObject zone = data.getJSONObject(index);
				CCCityInteractBean cityInteractBean = new CCCityInteractBean();
				// optInt and optString fill absent fields with 0 and empty strings, so a zone
				// missing id or level still produces a bean.
				int is_abroad = zone.optInt("is_abroad");
				int level = zone.optInt("level");
				int id = zone.optInt("id");
				String loc_short = zone.optString("loc_short");
				String loc_en = zone.optString("loc_en");
				data_area_code = zone.optString("area_code");
				data_loc = zone.optString("loc");
				String detect_url = zone.optString("detect_url");
				String domain = zone.optString("domain");
				cityInteractBean.setdataareacode(data_area_code);
				cityInteractBean.setdataloc(data_loc);
				cityInteractBean.setDomain(domain);
				cityInteractBean.setIs_abroad(is_abroad);
				cityInteractBean.setLevel(level);
				cityInteractBean.setId(id);
				cityInteractBean.setLoc_short(loc_short);
				cityInteractBean.setLoc_en(loc_en);
				cityInteractBean.setDetect_url(detect_url);
				list.add(cityInteractBean);
			}
			cityListSet.setLiveListSet(list);
			return cityListSet;
		}
	}

	public void onRequestCancel() {
	}
}
