/*
 * View callbacks for an appointment list: the loaded PsychoAppoint list, or a failure with no
 * details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;

import java.util.List;

public interface IPsychoConsultAppointment {
    void onGetFailed();
    void onObtainOrderDetail(List<PsychoAppoint> list);
}
