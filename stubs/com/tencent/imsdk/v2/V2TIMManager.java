// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMManager): the IM cloud can't be had here.
// The stand-in (V2TIMManagerImpl) keeps the signed-in user, the conversations and their messages in
// memory and answers on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMManager {

    public static V2TIMManager getInstance() {
        return V2TIMManagerImpl.getInstance();
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public abstract void login(String userID, String userSig, V2TIMCallback callback);

    public abstract void logout(V2TIMCallback callback);

    /** The signed-in user id, or null. */
    public abstract String getLoginUser();

    public abstract void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback);

    /** Stores a text message in the conversation with userID and answers with it. */
    public abstract String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback);

    public abstract void addSimpleMsgListener(V2TIMSimpleMsgListener listener);

    public abstract void addIMSDKListener(V2TIMSDKListener listener);
}
