/*
 * Queries the form content endpoint for one form code and passes the ExistenceResponse, or the
 * failure, to the callback. Creating the object puts formCode into params and starts the request.
 * getResultType, handleSuccess and handleFailure defer to PatchProxy and return its result when it
 * reports the call as supported.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.ExistenceResponse;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 检测问卷是否存在的请求
 *
 */
public class FormExistenceRequest extends com.bokecc.questionnaire.common.base.ApiRequest<ExistenceResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Initialized after super(...) returns and filled in the constructor body; a null formCode is
     * stored as a key mapped to null.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * 初始化
     *
     * @param interactToken 互动令牌
     * @param formCode      问卷编号
     * @param callback      请求回调
     */
    public FormExistenceRequest(String interactToken, String formCode, InteractRequestCallback<ExistenceResponse> callback) {
        super(interactToken, callback);
        params.put("formCode", formCode);
        // Started only after formCode is in params.
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.params;
    }


    @Override
    public String getUrl() {
        // Uses the same address as FormContentSubmitRequest, but with method 0 and with formCode
        // as the only parameter.
        return ApiUrls.FORM_CONTENT_URL;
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // The anonymous subclass keeps ExistenceResponse in its generic signature past erasure;
        // mType is taken from that token.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<ExistenceResponse>() {
        }.mType;
    }


    @Override
    public void handleSuccess(ExistenceResponse result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 6, new Class[]{ExistenceResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * The int code is turned into text, e.g. 404 becomes "404", and the failure is dropped when
     * callback is null.
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 7, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
