/*
 * View callbacks for appointments: one pair reports loading the PsychoAppoint list or failing to,
 * and the other reports whether setting an appointment worked.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;

import java.util.List;

public interface IPsychoAppointmentInfo {
    void onObtainAppointment(List<PsychoAppoint> list);
    void onGetAppointmentFailed();
    void onSetSuccess();
    void onSetFailed();
}
