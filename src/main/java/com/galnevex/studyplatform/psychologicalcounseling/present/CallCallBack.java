/*
 * Callback for a call request: onSuccess receives a PsychoCallPreModel and onFail an error
 * message.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.aldatra.xinling.base.model.PsychoCallPreModel;

public interface CallCallBack {
    void onSuccess(PsychoCallPreModel model);
    void onFail(String err);
}
