/*
 * Requests a StsBean for a user from SIGNIN_URL, which is on a different host from the form
 * endpoints. FormContentSubmitRequest returns the same result type. The constructor sets two fixed
 * parameters plus the user code and starts the request with method 1. getResultType, handleSuccess
 * and handleFailure defer to PatchProxy when it reports the call as supported, and otherwise pass
 * the outcome to the callback.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 图片上传鉴权的请求类
 *
 *
 */
public class StsTokenRequest extends com.bokecc.questionnaire.common.base.ApiRequest<StsBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Initialized after super(...) returns and filled in the constructor body before the request
     * starts.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * 初始化
     *
     * @param interactToken 互动令牌
     * @param userCode 用户的唯一id
     * @param callback 回调
     */
    public StsTokenRequest(String interactToken, String userCode, InteractRequestCallback<StsBean> callback) {
        super(interactToken, callback);
        // authType and expiration are constants and the same on every request; only userCode comes
        // from the caller.
        params.put("authType", 2);
        params.put("expiration", 1800);
        params.put("userCode", userCode);
        // Started after all three entries are in place.
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.params;
    }


    @Override
    public String getUrl() {
        return ApiUrls.SIGNIN_URL;
    }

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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // mType comes from an anonymous subclass whose generic signature still names StsBean after
        // erasure.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<StsBean>() {
        }.mType;
    }


    @Override
    public void handleSuccess(StsBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12, new Class[]{StsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * Turns the code into text, e.g. 403 becomes "403", and drops the failure when callback is
     * null.
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 13, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure(errorCode + "", errorMsg);
        }
    }

    @Override
    public void onCancel() {

    }

}
