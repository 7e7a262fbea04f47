/*
 * Fetches questionnaire data for a user code and a form code, and delivers it as the nested
 * QuestionnaireListBean.DataDTO rather than the whole bean that PushQueryRequest returns. The
 * constructor puts both codes into params and then starts the request. getResultType,
 * handleSuccess and handleFailure first offer the call to PatchProxy and return its result when it
 * is supported. Otherwise they forward the outcome to the callback.
 */
package com.bokecc.questionnaire.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 查询问卷列表的请求类
 *
 */
public class FormQueryRequest
    extends com.bokecc.questionnaire.common.base.ApiRequest<QuestionnaireListBean.DataDTO> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are userCode and formCode; HashMap keeps null values, so a missing code is stored as a
     * key mapped to null.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * 初始化
     *
     * @param interactToken 互动令牌
     * @param userCode 用户id
     * @param formCode 问卷编码
     * @param callback 回调
     */
    public FormQueryRequest(String interactToken, String userCode,
            String formCode,
            InteractRequestCallback<QuestionnaireListBean.DataDTO> callback) {
        super(interactToken, callback);
        params.put("userCode", userCode);
        params.put("formCode", formCode);
        // Runs after both codes are set, so getParams is complete when the request starts.
        this.startRequest();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return this.params;
    }

    @Override
    public String getUrl() {
        return ApiUrls.FORMS_QUERY_URL;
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
            2, new Class[]{}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // The anonymous subclass records the nested DataDTO type in its generic signature, which a
        // plain instance would lose to erasure; mType is read from it.
        return new com.bokecc.questionnaire.common.base.SuperTypeToken<QuestionnaireListBean.DataDTO>() {
        }.mType;
    }

    @Override
    public void handleSuccess(QuestionnaireListBean.DataDTO result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3,
            new Class[]{QuestionnaireListBean.DataDTO.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    /**
     * errorCode + "" gives the code as a string to match onFailure, e.g. -1 becomes "-1".
     */
    @Override
    public void handleFailure(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this,
            changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE)
            .isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure(errorCode + "", errorMsg);
        }
    }

    /**
     * No-op: cancellation calls neither onSuccess nor onFailure.
     */
    @Override
    public void onCancel() {

    }

}
