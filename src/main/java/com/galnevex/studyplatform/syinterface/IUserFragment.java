/*
 * Callbacks deliver photo upload success, a refreshed User, a sign URL, a WeiXin error, and WeiXin
 * login code and state strings. Unread-message delivery and an argument-free refresh notice
 * complete the set.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.aldatra.xinling.base.model.User;

public interface IUserFragment {
    public void onUploadPhotoSuccess();

    public void refreshUser(User user);

    public void onObtainUserSign(String url);

    public void onWeiXinError();

    public void onWeiXinLogin(String wxCode, String wxState);

    public void OnGetUnreadMessage(MsgUnreadModel msg);

    public void onRefreshUnreadMesg();
}
