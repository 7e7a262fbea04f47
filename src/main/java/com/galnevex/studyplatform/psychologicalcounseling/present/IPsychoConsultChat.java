/*
 * View callbacks for a consultation chat screen. They report order detail loads and changes,
 * completion results, recent-info loads, a list of ReportBean entries, and whether sending a
 * report worked. Each failure method takes no arguments, so an implementer learns only which
 * request failed, not why.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.consult.ConsultChatRecentInfoBean;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;

import java.util.List;

public interface IPsychoConsultChat {
    void onGetFailed();
    void onGetRecentInfoFailed();
    void onObtainOrderDetail(PsychoDetailModel model);
    void onObtainOrderChange();
    void onSetCompleteSuccess();
    void onSetCompleteFailed();
    void onObtainRecentInfoOrderDetail(ConsultChatRecentInfoBean  bean);
    /**
     * Gets the ReportBean list despite the method's name; there is no matching failure callback
     * for this request.
     */
    void onAreaCodeSuccess(List<ReportBean> typeTextBeanListList);

    /**
     * Result pair for sending a report, separate from the completion pair above.
     */
    void onSendReportSuccess();
    void onSendReportFailed();
}
