/*
 * Fetches a replay's handout pages with one GET request and turns the reply into a list of
 * ReplayStaticPageInfo for the caller's RequestCallback. The request is sent from the constructor,
 * with this object as its listener. onParserBody turns the reply body into the page list, and
 * onRequestSuccess and onRequestFailed pass their results on to the callback given to the base
 * class. Each overridden method first asks PatchProxy whether a patch handles the call; if it
 * does, that result is returned and the method's own body is skipped.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放讲义请求
 */
public class ReplayStaticPageRequest extends LegacyApiRequest<List<ReplayStaticPageInfo>> implements RequestListener {
    /**
     * Shared by every PatchProxy.proxy call in this class as the place patches are looked up from.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ReplayStaticPageRequest(String url, RequestCallback<List<ReplayStaticPageInfo>> callback) {
        super(callback);
        // The GET is sent while the object is still being constructed, with no extra parameters.
        onGet(url, null, this);
    }

    @Override
    public List<ReplayStaticPageInfo> onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult P = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 457, new Class[]{JSONObject.class},
                List.class);
        if (P.isSupported) {
            return (List<ReplayStaticPageInfo>) P.result;
        }
        List<ReplayStaticPageInfo> data = null;
        // A null body gives a null result, not an empty list.
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
            data = new ArrayList<ReplayStaticPageInfo>();
            // A list payload is not an object, so the base class hands over the whole reply; the
            // pages are its datas (or data) array, looked up in the base class's order.
            JSONArray array = jsonObject.getJSONArray(jsonObject.isNull("datas") ? "data" : "datas");
            // Pages keep the array's order. If an element is not an object, getJSONObject throws
            // and the exception leaves the method, so no partial list is returned.
            for (int i = 0; i < array.length(); i ++) {
                JSONObject object = array.getJSONObject(i);
                ReplayStaticPageInfo info = new ReplayStaticPageInfo(object);
                data.add(info);
            }
        }
        return data;
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 459, new Class[]{int.class, String.class},
                void.class).isSupported) {
            return;
        }
        // The code and message go to the callback unchanged.
        callback.onFailure(errorCode, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        // Returns false for every code, message and data value.
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 458, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // The cast is unchecked: any List gets through, and a value that is not a List throws
        // ClassCastException here.
        callback.onSuccess((List<ReplayStaticPageInfo>) data);
    }
}
