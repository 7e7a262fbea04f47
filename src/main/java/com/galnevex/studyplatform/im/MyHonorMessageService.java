/*
 * Receives token refreshes from the Honor push SDK and forwards each non-empty token, paired with
 * the Honor business id, to BrandUtil.sendPush.
 */
package com.galnevex.studyplatform.im;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;

/**
 * 荣耀Push SDK自带服务，提供异步回调更新token
 */
public class MyHonorMessageService extends HonorMessageService {

    private static final String TAG = MyHonorMessageService.class.getSimpleName();

    //更改token 回调
    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken token=" + token);
        //需要将token上传自己的PUSH服务器 或者拷贝测试PUSH网页工具中进行推送
        if (TextUtils.isEmpty(token)) {
            return;
        }
        BrandUtil.sendPush(PrivateConstants.HONOR_PUSH_BUZID, token);
    }

}
