/*
 * View callbacks for changes to an order's state: completing, accepting and cancelling, each with
 * its own success and failure method.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

public interface IPsychoConsultOrderProcess {
    void onSetCompleteSuccess();
    void onSetCompleteFailed();
    void onSetAcceptSuccess();
    void onSetAcceptFailed();
    void onSetCancelSuccess();
    void onSetCancelFailed();
}
