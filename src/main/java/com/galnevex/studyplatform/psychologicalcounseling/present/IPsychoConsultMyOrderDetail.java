/*
 * View callbacks for a user's own order detail: the loaded model, a change event, and the result
 * of setting the order complete.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;

public interface IPsychoConsultMyOrderDetail {
    void onGetFailed();
    void onObtainOrderDetail(PsychoDetailModel model);
    void onObtainOrderChange();
    void onSetCompleteSuccess();
    void onSetCompleteFailed();
}
