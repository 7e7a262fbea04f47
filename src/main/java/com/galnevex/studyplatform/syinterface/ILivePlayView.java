/*
 * Declares callbacks for a failure message, for login, and for replay.
 */
package com.galnevex.studyplatform.syinterface;

public interface ILivePlayView {

    /**
     * 获取直播课堂信息失败
     *
     * @param liveClassError 错误信息
     */
    void onFailed(String liveClassError);

    void onLogin();

    void onLiveReplay();
}
