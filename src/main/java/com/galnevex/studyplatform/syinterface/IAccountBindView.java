/*
 * Declares two no-argument callbacks, for refreshing the user and for binding.
 */
package com.galnevex.studyplatform.syinterface;

public interface IAccountBindView {
    /**
     * 刷新用户
     */
    void refreshUser();
    void onBind();
}
