/*
 * Callbacks a live player view implements to show tips, invites, toasts and error messages.
 */
package com.galnevex.studyplatform.syinterface;

public interface ILivePlayerActivity {

    void showTip(boolean show, String tip);
    void postInvite(int type, boolean isAudience);
    void toastMsg(String msg);
    void showErrorMsg(String errorMsg);
}
