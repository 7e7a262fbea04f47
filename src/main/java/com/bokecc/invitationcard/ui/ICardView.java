/*
 * Declares one entry point that sets up a card view from a scale rate, the card config bean and
 * one card's data.
 */
package com.bokecc.invitationcard.ui;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;

/**
 * desc : 卡片View基类公共函数
 */
public interface ICardView {

    void initialize(float rate, InvitationCardConfigBean cardConfigBean,
                    InvitationCardDataBean invitationCardDataBean);
}
