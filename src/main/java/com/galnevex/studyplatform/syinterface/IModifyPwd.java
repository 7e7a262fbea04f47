/*
 * One argument-free callback tells the implementer only that the call happened, with no result
 * data.
 */
package com.galnevex.studyplatform.syinterface;

public interface IModifyPwd {

    void onChangePwd();
}
