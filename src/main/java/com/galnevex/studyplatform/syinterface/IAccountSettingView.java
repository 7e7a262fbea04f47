/*
 * Declares account setting callbacks for user deletion, refresh, and WeChat binding and unbinding;
 * only the unbinding outcomes carry a String message.
 */
package com.galnevex.studyplatform.syinterface;

public interface IAccountSettingView {

    /**
     * 销毁用户
     */
    void onDestoryUser();

    /**
     * 刷新用户
     */
    void refreshUser();

    /**
     * 微信绑定成功
     */
    void onWeiXinBindSuccess();
    void onWeiXinFail();

    /**
     * 微信解绑定成功
     *
     * @param msg
     */
    void onWeiXinUnBindSuccess(String msg);

    /**
     * 解绑失败
     */
    void onWeiXinUnBindFail(String msg);
}
