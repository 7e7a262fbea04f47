/*
 * Callback for the invitation card flow: subclasses must handle init success with its config bean,
 * init failure and connect failure; onConnect is optional.
 */
package com.bokecc.invitationcard.callback;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;

public abstract class BaseInvitationCardListener {

    /** 连接中 **/
    public void onConnect() {};

    /** 初始化成功 **/
    public abstract void onInitSuccess(InvitationCardConfigBean invitationCardConfigBean);

    /** 初始化失败 **/
    public abstract void onInitFailure();

    /** 连接失败 **/
    public abstract void onConnectFailure();
}
