// Stand-in for the CC live SDK's room interaction callback (com.bokecc.sdk.mobile.live.core.message.callback.InteractionCallback).
package com.bokecc.sdk.mobile.live.core.message.callback;

import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;

public interface InteractionCallback {
    void onSpeakSetting(boolean allowSpeak, int thirdParty);

    void onBanChatBroadcast(BanChatBroadcast banChatBroadcast);
}
