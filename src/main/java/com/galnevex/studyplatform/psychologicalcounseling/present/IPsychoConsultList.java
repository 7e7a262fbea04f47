/*
 * View callbacks for the consultant list screen: the PsychoListModel1 list, the tag detail list, a
 * praise event and a user signature. Tag loading has its own failure method, apart from the
 * general onGetFailed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;

import java.util.List;

public interface IPsychoConsultList {
    void onGetFailed();
    void onGetTagFailed();
    void onPraise();
    void onObtainUserSign(String userSig);
    void onObtainList(List<PsychoListModel1> list);
    void onObtainTagDetail(List<PsychoTagDetailModel> list);
}
