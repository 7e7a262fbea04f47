/*
 * View callbacks for editing visitor info: loading order detail, loading a CityModel list, and
 * sending the edit, which has its own success and failure methods. City loading has no separate
 * failure method, so onGetFailed is the only failure signal for both loads.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;

import java.util.List;

public interface IPsychoVisitorEditInfoDetail {
    void onGetFailed();
    void onObtainDetail(PsychoOrderDetailModel model);
    void onObtainCityDetail(List<CityModel> modelList);
    void onSendEditInfoSuccess();
    void onSendEditInfoFail();
}
