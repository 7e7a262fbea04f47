/*
 * Handles the OPPO push SDK's result callbacks. Only a successful registration has an effect: it
 * forwards the register id with the OPPO business id to BrandUtil.sendPush. The other callbacks
 * just log their codes.
 */
package com.galnevex.studyplatform.im;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OPPOPushImpl implements ICallBackResultService {

    private static final String TAG = OPPOPushImpl.class.getSimpleName();

    //注册结果，regId为后台下发用来推送消息的唯一标识
    @Override
    public void onRegister(int responseCode, String registerID,String packageName, String token) {
        Log.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        // A response code of 0 counts as success. Any other code is logged and the id is dropped,
        // with no retry here.
        if (responseCode == 0){
            BrandUtil.sendPush(PrivateConstants.OPPO_PUSH_BUZID,registerID);
        }
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        Log.i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + pushTime);
    }

    @Override
    public void onGetPushStatus(int responseCode, int pushStatus) {
        Log.i(TAG, "onGetPushStatus responseCode: " + responseCode + " status: " + pushStatus);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int notificationStatus) {
        Log.i(TAG, "onGetNotificationStatus responseCode: " + responseCode + " status: " + notificationStatus);
    }

    @Override
    public void onError(int responseCode, String errorDesc, String cacheToken, String packageName) {
        // Failures are only logged, and the cached token and package name passed in are ignored.
        Log.i(TAG, "onError code: " + responseCode + " string: " + errorDesc);
    }

    @Override
    public void onUnRegister(int responseCode, String registerID, String packageName) {

    }

}
