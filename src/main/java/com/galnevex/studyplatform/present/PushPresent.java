package com.galnevex.studyplatform.present;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class PushPresent {
    PushAgent mPushAgent;
    Context context;
    public PushPresent(Context context){
        this.context = context;
        mPushAgent = PushAgent.getInstance(context);
    }
    /**
     * Sends the tag to Umeng. The call is asynchronous and returns before the result arrives. The
     * outcome is only written to the log, so callers cannot tell whether it worked.
     */
    public void addPushTag(String tag){
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                Log.i("app", "add tag succ=" + b);
            }
        }, tag);
    }
    /**
     * Removes the tag in the same asynchronous way as addPushTag, and likewise only logs the
     * outcome.
     */
    public void delPushTag(String tag){
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                Log.i("app", "del tag succ=" + b);
            }
        }, tag);
    }

    public void updatePushToken(String token){
        // With a null token no request is made at all. An empty string is still sent.
        if(token == null) return;

        Map<String, String> param = new HashMap<>(1);
        param.put("deviceToken", token);
        // Success only runs the base listener's handling. Nothing is reported back to the caller.
        ServerNetUtil.requestPost(context, "app/user/device_bind", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }
        });
    }
}
