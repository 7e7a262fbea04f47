/*
 * Submits the filled-in content for one form code and passes the resulting StsBean, or the
 * failure, to the caller's callback. The constructor builds the body and starts the request at
 * once, so creating the object sends it. The overrides supply the URL, method, params and result
 * type to the base ApiRequest. getResultType, handleSuccess and handleFailure first ask
 * PatchProxy, and when it reports the call as supported its result replaces the body.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/***
 * 问卷内容提交的请求类
 *
 */
public class FormContentSubmitRequest extends com.bokecc.questionnaire.common.base.ApiRequest<StsBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HashMap<String, Object> headers = new HashMap<>();
    /**
     * Holds formCode and formContent; it is assigned in the constructor body after super(...)
     * returns, so it is null before then.
     */
    private HashMap<String, Object> body;

    /***
     * 初始化
     *
     * @param interactToken 互动令牌
     * @param formCode 问卷编码
     * @param data 问卷内容
     * @param callback 回调
     */
    public FormContentSubmitRequest(String interactToken,
                                    String formCode, String data,
                                    InteractRequestCallback<StsBean> callback) {
        super(interactToken, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", interactToken);

        body = new HashMap<>();
        body.put("formCode", formCode);
        body.put("formContent", data);

        // Called last so that getParams already returns both body entries when the request starts.
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.body;
    }


    @Override
    public String getUrl() {
        return ApiUrls.FORM_CONTENT_SAVE_URL;
    }

    /**
     * Returns 1, as StsTokenRequest does; the query requests return 0.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public HashMap<String, Object> getHeaderParams() {
        return null;
    }

    @Override
    public Type getResultType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // The empty anonymous subclass keeps StsBean in its generic signature, which erasure would
        // drop from a plain instance; mType is read from that token.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<StsBean>() {
        }.mType;
    }


    @Override
    public void handleSuccess(StsBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 15, new Class[]{StsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * Turns the numeric code into text before passing it on, e.g. 500 becomes "500"; nothing is
     * reported when callback is null.
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 16, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure(errorCode + "", errorMsg);
        }

    }

    /**
     * Cancellation is not forwarded to the callback.
     */
    @Override
    public void onCancel() {

    }

}
