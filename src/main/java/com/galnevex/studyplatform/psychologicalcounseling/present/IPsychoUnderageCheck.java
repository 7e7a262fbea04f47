/*
 * View callbacks for an underage check: the loaded PsychoConsultUserInfo, or a failure with no
 * details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;

public interface IPsychoUnderageCheck {
    void onGetPsychoConsultUserInfoFailed();
    void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo orderDetailModelList);
}
