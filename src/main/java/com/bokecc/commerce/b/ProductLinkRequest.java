/*
 * Requests the link for one product: the constructor sends a GET to PRODUCT_LINK_URL with the id
 * under productId. onParserBody reduces the JSON body to its "link" string. The success and
 * failure handlers forward results to the constructor's callback unless it is null. Each override
 * first lets PatchProxy take the call over.
 */
package com.bokecc.commerce.b;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductLinkRequest extends InteractBaseRequest implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 请求商品链接
     * @param className 所在类的名称
     * @param id 商品id
     * @param callback 接口回调
     */
    public ProductLinkRequest(String className, String id, InteractRequestCallback<String> callback) {
        super(className, callback);
        Map<String, Object> params = new HashMap<>();
        // HashMap accepts a null value, so a null id is stored under productId as is.
        params.put("productId", id);
        onGet(ApiUrls.PRODUCT_LINK_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 2, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        // When "link" is absent, optString returns an empty string rather than throwing.
        return body.optString("link");
    }

    @Override
    public void onRequestFailed(int code, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
            return;
        }

        if (callback != null) {
            // The code is passed as text, so 500 becomes "500", matching the callback's string
            // error code.
            callback.onFailure(code + "", reason);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean onHandleCode(int code, String reason, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
