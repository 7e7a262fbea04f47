package com.bokecc.vote;

/**
 * 请求回调
 * @param <T>
 */
public interface IBaseCallBack<T> {
    /**
     * Called with the parsed result when the request succeeds.
     */
    void onSuccess(T data);
    /**
     * code and msg describe the failure.
     */
    void onFailed(int code, String msg);
}
