package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放白板数据请求
 */

public class ReplayDrawDataRequest extends LegacyApiRequest<List<ReplayDrawData>> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "j";

    /**
     * The caller supplies the full URL and no query parameters are added.
     */
    public ReplayDrawDataRequest(String url, RequestCallback<List<ReplayDrawData>> callback) {
        super(callback);
        onGet(url, null, this);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 455, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The value may be null when the body was null or empty; see onParserBody.
        callback.onSuccess((List) t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 456, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object clazz) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }

    /**
     * A list payload is not an object, so the base class hands over the whole reply; the draws are
     * its datas (or data) array, looked up in the base class's order. Each element must be an
     * object, or getJSONObject throws and the whole parse fails.
     */
    @Override
    public List<ReplayDrawData> onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 454, new Class[]{JSONObject.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ReplayDrawData> replayDrawDataList = null;
        // Returns null, not an empty list, for a null body or an empty string form.
        if (body == null) {
            return replayDrawDataList;
        }
        if (TextUtils.isEmpty(body.toString())) {
            return replayDrawDataList;
        }
        replayDrawDataList = new ArrayList<>();
        // getJSONArray throws if there is no such array; the exception goes to the base class as
        // a parse failure.
        JSONArray replayDrawDatas = body.getJSONArray(body.isNull("datas") ? "data" : "datas");
        for (int i = 0; i < replayDrawDatas.length(); i++) {
            JSONObject replayDrawData = replayDrawDatas.getJSONObject(i);
            ReplayDrawData data = new ReplayDrawData(replayDrawData);
            replayDrawDataList.add(data);
        }
        return replayDrawDataList;
    }

}
