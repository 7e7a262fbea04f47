/*
 * View callbacks for a card screen: a PsychoCardModel list, a successful save, or a failure with
 * no details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoCardModel;

import java.util.List;

public interface IPsychoConsultMyCard {
    void onGetFailed();
    void onObtainBalance(List<PsychoCardModel> list);
    void onSaveSuccess();
}
