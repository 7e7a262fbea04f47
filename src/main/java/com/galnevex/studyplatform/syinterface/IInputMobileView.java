/*
 * Declares no-argument callbacks for a sent SMS and for verification.
 */
package com.galnevex.studyplatform.syinterface;

public interface IInputMobileView {

    /**
     * 短信发送成功
     */
    void onSmsSend();

    void onVerify();
}
