/*
 * View callbacks for a self-info screen: a successful save, or a failure with no details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

public interface IPsychoConsultSelfInfo {
    void onGetFailed();
    void onSaveSuccess();
}
