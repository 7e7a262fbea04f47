/*
 * Requests one page of the room's product list: the constructor sends a GET to ROOM_PRODUCTS_URL
 * with pageNo and pageSize as parameters. onParserBody wraps the JSON body in a CCGoodsListModel.
 * The success and failure handlers forward to the constructor's callback when it is not null. Each
 * override first lets PatchProxy take over the call.
 */
package com.bokecc.commerce.b;

import com.bokecc.commerce.pojo.CCGoodsListModel;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductListRequest extends InteractBaseRequest implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 请求商品列表
     * @param className 所在类的名称
     * @param pageNo 第几页
     * @param pageSize 每页个数
     * @param callback 接口回调
     */
    public ProductListRequest(String className, int pageNo, int pageSize, InteractRequestCallback<List<CCGoodsModel>> callback) {
        super(className, callback);
        Map<String, Object> params = new HashMap<>();
        // The page values are autoboxed Integers with no range check here, so a page of zero or
        // less goes into the parameters as given.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        onGet(ApiUrls.ROOM_PRODUCTS_URL, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) {
        // Unlike the other requests, this override declares no checked exception, so parsing here
        // can throw only unchecked ones.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 5, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        // Parsing of the body is left to the CCGoodsListModel constructor.
        return new CCGoodsListModel(body);
    }

    @Override
    public void onRequestFailed(int code, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, false, 7, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
            return;
        }

        if (callback != null) {
            // The code is passed as text, so 500 becomes "500". Nothing is reported when callback
            // is null.
            callback.onFailure(code + "", reason);
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 6, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }

        if (callback != null) {
            // The result is forwarded exactly as it was received, with no conversion.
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
