/*
 * View callbacks for an order item screen with two separate requests: a PsychoDetailModel load and
 * a PsychoOrderDetailModel load, each with its own failure method, so an implementer can tell
 * which one failed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;

public interface IPsychoConsultItemOrderDetail {
    void onGetFailed();
    void onGetDetailFailed();
    void onObtainDetail(PsychoDetailModel model);
    void onObtainOrderDetail(PsychoOrderDetailModel model);
}
