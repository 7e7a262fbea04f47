/*
 * Declares phone login callbacks: login with mobile and captcha, SMS sent, a dialog error message,
 * and area codes as AreaCodeBean items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;

import java.util.List;

public interface ILoginPhoneFragment {
    /**
     * 登录
     * @param mobile
     * @param captcha
     */
    void onLogin(String mobile, String captcha);

    /**
     * 发送短信
     */
    void onSmsSend();

    void onDialogError(String loginFailed);

    void onAreaCodeSuccess(List<AreaCodeBean> data);
}
