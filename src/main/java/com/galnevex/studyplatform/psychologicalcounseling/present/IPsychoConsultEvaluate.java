/*
 * View callbacks for an evaluation screen: the PsychoTagDetailModel tag list once loaded, a
 * successful evaluation, or a failure with no details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;

import java.util.List;

public interface IPsychoConsultEvaluate {
    void onGetFailed();
    void onObtainOrderDetail(List<PsychoTagDetailModel> list);
    void onEvaluateSuccess();
}
