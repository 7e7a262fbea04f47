/*
 * Loads the documents of a room from the view host with a GET sent in the constructor and returns
 * them in a map keyed by document id. onParserBody walks the docs array and builds one RoomDocInfo
 * per entry, and onRequestSuccess passes the map to the callback without a cast. No token is set
 * and no headers are added in this class.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.doc.docsdk.bean.RoomDocInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDocsRequest extends LegacyApiRequest implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "k" + 0;

    /**
     * The callback is typed to a HashMap of RoomDocInfo, which matches the HashMap built in
     * onParserBody; the raw LegacyApiRequest supertype means the compiler does not check this.
     */
    public RoomDocsRequest(String userid, String roomid, RequestCallback<HashMap<String, RoomDocInfo>> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);

        // The request goes out from the constructor, with userid and roomid as query parameters.
        onGet("https://view.streaming.example/api/room/docs", params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // When PatchProxy reports the call as supported, its result is returned and the docs array
        // is not read.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false,390,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        Map<String, RoomDocInfo> roomDocInfoMap = new HashMap<String, RoomDocInfo>();
        // getJSONArray throws if docs is missing or is not an array, so such a body makes parsing
        // fail instead of giving an empty map.
        JSONArray jsonArray = json.getJSONArray("docs");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry is parsed twice, once for the key and once for the stored value. Entries
            // with the same docId overwrite earlier ones, so three entries with two distinct ids
            // give two map entries. An empty array gives an empty map.
            roomDocInfoMap.put(new RoomDocInfo(jsonArray.getJSONObject(i)).getDocId(), new RoomDocInfo(jsonArray.getJSONObject(i)));
        }
        return roomDocInfoMap;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,391,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        // The map is passed on unchanged; callback must not be null.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,392,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }
}
