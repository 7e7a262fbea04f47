/*
 * Declares one no-argument callback for a sent SMS.
 */
package com.galnevex.studyplatform.syinterface;

public interface ILoginBindPhoneActivity {
    /**
     * 发送短信
     */
    void onSmsSend();
}
