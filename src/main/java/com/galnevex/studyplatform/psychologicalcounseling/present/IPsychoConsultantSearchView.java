/*
 * View callbacks for a consultant search: the PsychoListModel1 result list, or a failure with no
 * details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;

import java.util.List;

public interface IPsychoConsultantSearchView {
    void onGetFailed();
    void onObtainList(List<PsychoListModel1> list);
}
