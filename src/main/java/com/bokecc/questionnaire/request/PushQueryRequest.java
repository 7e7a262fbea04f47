/*
 * Queries the push endpoint with only the interactive token and returns the whole
 * QuestionnaireListBean to the callback. No parameters are added, so params stays an empty map,
 * and the constructor starts the request right away. getResultType, handleSuccess and
 * handleFailure go through PatchProxy first and return its result when it reports the call as
 * supported.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/****
 * 查询推送的请求类
 *
 */

public class PushQueryRequest extends com.bokecc.questionnaire.common.base.ApiRequest<QuestionnaireListBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never filled, so getParams returns an empty map rather than null.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * 初始化
     *
     * @param interactToken  互动令牌
     * @param callback 请求回调
     */
    public PushQueryRequest(String interactToken,
                            InteractRequestCallback<QuestionnaireListBean> callback) {
        super(interactToken, callback);
        // There is nothing to prepare, so the request starts right after the base constructor.
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.params;
    }

    @Override
    public String getUrl() {
        return ApiUrls.FORM_PUSH_QUERY_URL;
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // Keeps QuestionnaireListBean in the anonymous subclass's generic signature; mType is read
        // from that token.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<QuestionnaireListBean>() {
        }.mType;
    }

    @Override
    public void handleSuccess(QuestionnaireListBean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9, new Class[]{QuestionnaireListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * The code reaches the callback as text, e.g. 401 becomes "401"; with no callback the failure
     * is dropped.
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
