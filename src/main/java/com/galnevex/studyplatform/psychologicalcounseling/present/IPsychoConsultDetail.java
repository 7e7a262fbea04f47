/*
 * View callbacks for a consultation detail screen: a loaded PsychoDetailModel, a praise event, a
 * user signature string, or a failure with no details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;

public interface IPsychoConsultDetail {
    void onGetFailed();
    void onPraise();
    void onObtainDetail(PsychoDetailModel model);
    void onObtainUserSign(String str);
}
