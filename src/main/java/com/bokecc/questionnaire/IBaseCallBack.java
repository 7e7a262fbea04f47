package com.bokecc.questionnaire;

/**
 * Delivers an asynchronous result of type T, or an error code and message.
 */
public interface IBaseCallBack<T> {


    /**
     * 执行成功
     */
    void onSuccess(T t);

    /**
     * 执行失败
     *
     * @param errorCode 失败errorCode
     * @param errorMsg  失败描述
     */
    void onFailed(int errorCode, String errorMsg);
}
