/*
 * Receives agreement data as an AgreementMode, or notice through onAgreementAgree.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.AgreementMode;

public interface ICourseAgreementView {
    void onAgreement(AgreementMode mode);
    void onAgreementAgree();
}
