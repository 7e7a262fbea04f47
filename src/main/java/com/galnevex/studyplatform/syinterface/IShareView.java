/*
 * Three argument-free notices report cancel, error and onAddShareScore outcomes, each without
 * data.
 */
package com.galnevex.studyplatform.syinterface;

public interface IShareView {
    void onShareCancel();

    void onShareError();

    void onAddShareScore();
}
