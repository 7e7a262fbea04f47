/*
 * Receives phone-binding outcomes: an SMS sent, an error message for a dialog, binding success, or
 * a list of area codes.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;

import java.util.List;

public interface IBindPhoneView {
    void onSmsSend();
    void onDialogError(String string);
    void onBindSuccess();

    void onAreaCodeSuccess(List<AreaCodeBean> list);
}
