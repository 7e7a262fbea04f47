/*
 * Asks the server to register a document upload for a room and hands the returned upload URL to
 * the caller's callback. The constructor builds the query parameters and issues a GET to the
 * doc/add endpoint, with this object as its RequestListener. onParserBody reduces the JSON body to
 * its upload_url string, and the success and failure methods forward to the callback given to the
 * constructor. Each overridden method first offers the call to PatchProxy and returns early when
 * it reports the call as supported.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.UpdateInfo;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加文档
 */

public class DocAddRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DocAddRequest(String accountId, String roomId, String fileName,long fileSize, CCRequestCallback<UpdateInfo> callback) {
        super(callback);
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("room_id", roomId);
        params.put("account_id", accountId);
        params.put("doc_name", fileName);
        // fileSize is autoboxed to a Long, so doc_size goes into the map as a number rather than a
        // string.
        params.put("doc_size", fileSize);
        String url = NetConfig.BASE_URL + "/api/v1/serve/doc/add";
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1097, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if(jsonObject != null){
            // optString yields an empty string, not null, when upload_url is missing; null is
            // returned only for a null body.
            return jsonObject.optString("upload_url");
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1098, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 1099, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code,errorMsg);
    }

    @Override public boolean onHandleCode(int code, String errorMsg, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
