/*
 * Looks up the user code for the current interactive token and passes the UserCodeResponse, or the
 * failure, to the callback. It sends no parameters of its own and starts the request from the
 * constructor. getResultType, handleSuccess and handleFailure defer to PatchProxy when it reports
 * the call as supported.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.UserCodeResponse;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 查询问卷用户Code的请求类
 */
public class UserCodeRequest extends com.bokecc.questionnaire.common.base.ApiRequest<UserCodeResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never filled; getParams returns it empty rather than null.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * 初始化
     *
     * @param interactToken 互动令牌
     * @param callback 请求回调
     */
    public UserCodeRequest(String interactToken,
                              InteractRequestCallback<UserCodeResponse> callback) {
        super(interactToken, callback);
        // There are no parameters to set, so the request starts straight after super(...).
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.params;
    }

    @Override
    public String getUrl() {
        return ApiUrls.USER_CODE_URL;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public HashMap<String, Object> getHeaderParams() {
        return null;
    }

    @Override
    public Type getResultType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // The anonymous subclass keeps UserCodeResponse in its generic signature, which erasure
        // would drop; mType is read from it.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<UserCodeResponse>() {
        }.mType;
    }

    @Override
    public void handleSuccess(UserCodeResponse result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18, new Class[]{UserCodeResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * The int code reaches the callback as a string, e.g. 500 becomes "500"; nothing happens if
     * callback is null.
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 19, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure(errorCode + "", errorMsg);
        }
    }

    /**
     * Cancellation is not reported to the callback.
     */
    @Override
    public void onCancel() {

    }
}
