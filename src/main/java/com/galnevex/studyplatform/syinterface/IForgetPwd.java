/*
 * Declares a single no-argument callback, onForgetPwd.
 */
package com.galnevex.studyplatform.syinterface;

public interface IForgetPwd {
    void onForgetPwd();
}
