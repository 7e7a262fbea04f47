/*
 * Posts a like for one comment to the same endpoint CommentPresent.praise uses, but notifies no
 * view; success runs only the listener's default handling.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论的点赞中转
 */

public class CommentStatePresent {

    private Context context;

    public CommentStatePresent(Context context) {
        this.context = context;
    }

    public void submitPraise(String commentID) {

        Map<String, String> map = new HashMap<>(1);
        map.put("commentId", commentID);
        ServerNetUtil.requestPost(context, "app/comment/dz", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
            }
        });
    }
}
