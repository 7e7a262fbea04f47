/*
 * View callbacks for a tag screen: the PsychoTagDetailModel list, a failure with no details, or a
 * completed save.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;

import java.util.List;

public interface IPsychoConsultTag {
    void onObtainOrderDetail(List<PsychoTagDetailModel> list);
    void onGetFailed();
    void onSaved();
}
