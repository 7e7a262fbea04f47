package com.bokecc.invitationcard;

/**
 * Result callback; exactly one of the two methods is expected per request.
 */
public interface IBaseCallBack<T> {
    /** 获取数据成功 */
    void onSuccess(T data);
    /**
     * 获取数据失败
     * @param code 错误码
     * @param desc 错误信息
     */
    void onFailed(int code, String desc);
}
