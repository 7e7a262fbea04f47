/*
 * Overrides response parsing for vote requests so the body becomes a JSONObject before the parser
 * listener sees it. An empty body is parsed as an empty object. If parsing or the listener throws,
 * the callback gets code -1 and control falls through to the parent parser, as it does for a null
 * body or a missing listener.
 */
package com.bokecc.vote.common;

import android.text.TextUtils;

import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;

import org.json.JSONObject;

public class VoteBaseRequest<T> extends InteractBaseRequest<T> {
    public VoteBaseRequest(String token, InteractRequestCallback<T> callback) {
        super(token, callback);
    }

    @Override
    public Object parserTask(String content) throws Exception {
        if (requestListener != null && content != null) {
            if (TextUtils.isEmpty(content)){
                return requestListener.onParserBody(new JSONObject());
            }else{
                try {
                    return requestListener.onParserBody(new JSONObject(content));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onFailure("-1","json format Exception");
                    }
                }
            }
        }
        return super.parserTask(content);
    }
}
