/*
 * View callbacks for two separate loads, detail info and consultant info, each with its own
 * success method and its own argument-free failure method, so an implementer can tell which load
 * failed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsutantInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;

public interface IPsychoConsultInfoDetail {
    void onGetFailed();
    void onGetConsultantInfoFailed();
    void onObtainInfoDetail(PsychoDetailInfoModel model);
    void onObtainConsultantInfoDetail(PsychoConsutantInfoModel model);
}
