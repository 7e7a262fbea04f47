package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's result callback (the SDK is not on Maven Central).
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID, String packageName, String token);

    void onUnRegister(int responseCode, String registerID, String packageName);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int pushStatus);

    void onGetNotificationStatus(int responseCode, int notificationStatus);

    void onError(int responseCode, String errorDesc, String cacheToken, String packageName);
}
