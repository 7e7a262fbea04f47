/*
 * Fetches one product: the constructor sends a GET to PRODUCT_URL plus a caller-given path.
 * onParserBody turns a JSON body into a CCGoodsModel, and onRequestSuccess and onRequestFailed
 * pass outcomes to the callback given to the constructor when it is not null. Each override first
 * gives PatchProxy the chance to handle the call.
 */
package com.bokecc.commerce.b;

import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONObject;

public class ProductDetailRequest extends InteractBaseRequest implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 请求商品详情
     * @param className 所在类的名称
     * @param url 拼接在商品地址后的路径
     * @param callback 接口回调
     */
    public ProductDetailRequest(String className, String url, InteractRequestCallback<CCGoodsModel> callback) {
        super(className, callback);
        // The request starts inside the constructor, and url follows a slash, so "42" gives
        // PRODUCT_URL + "/42". Params are null because the path carries the input, and passing
        // this makes this object the listener.
        onGet(ApiUrls.PRODUCT_URL + "/" + url, null, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 8, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        return new CCGoodsModel(body);
    }

    @Override
    public void onRequestFailed(int code, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
            return;
        }

        if (callback != null) {
            // The numeric code is passed as text, so 404 becomes "404". Nothing is reported when
            // callback is null.
            callback.onFailure(code + "", reason);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE).isSupported){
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
