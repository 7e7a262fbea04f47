/*
 * One argument-free onRegister notice carries no result data to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

public interface IRegisterInfoView {
    void onRegister();
}
