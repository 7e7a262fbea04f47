/*
 * Declares the contract of an invitation-card manager: an init step taking a listener, user, room
 * and live identifiers and a Context; connection control through reConnect and release; and four
 * asynchronous queries whose results arrive through IBaseCallBack onSuccess or onFailed.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;

import java.util.List;

public interface IInvitationCardManager {
    /**
     * 初始化方法
     */
    void init(BaseInvitationCardListener listener, String userId, String roomId, String userName,
              String liveId, String productOrGroupId, Context context);

    void reConnect();
    void release();
    void getCardConfig(IBaseCallBack<InvitationCardConfigBean> callBack);
    void getCardList(IBaseCallBack<List<InvitationCardDataBean>> callBack);
    void getCardRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack);
    void getShortLink(String originUrl, IBaseCallBack<String> callBack);
}
