/*
 * Declares a single no-argument callback, onUpdateUser, for refreshing the user.
 */
package com.galnevex.studyplatform.syinterface;

public interface ICertUserInfoModifyView {

    /**
     * 刷新用户
     */
    void onUpdateUser();
}
