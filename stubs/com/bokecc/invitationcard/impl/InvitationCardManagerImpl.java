// Stand-in for the invitation-card module's manager (com.bokecc.invitationcard.impl.
// InvitationCardManagerImpl), written from InvitationCardBaseLayout and IInvitationCardManager:
// init fetches the card configuration and reports it; each getter runs the module's own request
// with the interaction token and hands its result to the callback.
package com.bokecc.invitationcard.impl;

import android.content.Context;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.request.CardListRequest;
import com.bokecc.invitationcard.request.CardRankRequest;
import com.bokecc.invitationcard.request.ConfigRequest;
import com.bokecc.invitationcard.request.ShortLinkRequest;

import java.util.List;

/**
 * Each getter here builds its request with the token that init saved and stores it in a field of
 * its own kind, so a second call replaces the first and release cancels only the latest request of
 * each kind. init keeps the listener and the token, then reConnect sends one config request whose
 * result reaches the listener's onInitSuccess or onInitFailure.
 */
public class InvitationCardManagerImpl implements IInvitationCardManager {

    private BaseInvitationCardListener listener;
    private String interactToken;
    private ConfigRequest configRequest;
    private CardListRequest cardListRequest;
    private CardRankRequest cardRankRequest;
    private ShortLinkRequest shortLinkRequest;

    @Override
    public void init(BaseInvitationCardListener listener, String userId, String roomId, String interactToken,
                     String qrCodeUrl, String avatarUrl, Context context) {
        this.listener = listener;
        this.interactToken = interactToken;
        reConnect();
    }

    @Override
    public void reConnect() {
        getCardConfig(new IBaseCallBack<InvitationCardConfigBean>() {
            @Override
            public void onSuccess(InvitationCardConfigBean data) {
                if (listener != null) {
                    listener.onInitSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (listener != null) {
                    listener.onInitFailure();
                }
            }
        });
    }

    @Override
    public void release() {
        if (configRequest != null) {
            configRequest.cancleRequest();
        }
        if (cardListRequest != null) {
            cardListRequest.cancleRequest();
        }
        if (cardRankRequest != null) {
            cardRankRequest.cancleRequest();
        }
        if (shortLinkRequest != null) {
            shortLinkRequest.cancleRequest();
        }
    }

    @Override
    public void getCardConfig(IBaseCallBack<InvitationCardConfigBean> callBack) {
        configRequest = new ConfigRequest(interactToken, new Callback<>(callBack));
    }

    @Override
    public void getCardList(IBaseCallBack<List<InvitationCardDataBean>> callBack) {
        cardListRequest = new CardListRequest(interactToken, new Callback<>(callBack));
    }

    @Override
    public void getCardRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack) {
        cardRankRequest = new CardRankRequest(interactToken, new Callback<>(callBack));
    }

    @Override
    public void getShortLink(String originUrl, IBaseCallBack<String> callBack) {
        shortLinkRequest = new ShortLinkRequest(interactToken, originUrl, new Callback<>(callBack));
    }

    /** Hands a request's result to the module callback; failures carry -1 and the message. */
    private static class Callback<T> implements InteractRequestCallback<T> {
        private final IBaseCallBack<T> callBack;

        Callback(IBaseCallBack<T> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(T data) {
            if (callBack != null) {
                callBack.onSuccess(data);
            }
        }

        @Override
        public void onFailure(String code, String message) {
            if (callBack != null) {
                callBack.onFailed(-1, message);
            }
        }
    }
}
