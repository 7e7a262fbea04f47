/*
 * Fetches the replay rule address for a record with a GET request. The token is sent both as a
 * query parameter and as a header. The listener receives either the unwrapped result or null.
 */
package com.bokecc.doc.docsdk.core.replay.meta;

import com.bokecc.doc.docsdk.bean.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.bean.ResponseDataWrapper;
import com.bokecc.doc.docsdk.core.http.DataRequest;
import com.bokecc.doc.docsdk.core.http.ResultListener;
import com.bokecc.doc.docsdk.core.http.TypeToken2;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ReplayRuleRequest extends DataRequest<CCReplayMetaDataRuleAddress> {
    private HashMap<String,Object> params;
    private HashMap<String,Object> headers;

    private String token;
    public ReplayRuleRequest(String token, String recordId, ResultListener<CCReplayMetaDataRuleAddress> listener) {
        super(listener);
        this.token = token;
        params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("X-HD-Token", token);
        headers = new HashMap<>();
        headers.put("X-HD-Token", token);
        // The request is sent from the constructor, so params and headers must be filled before
        // this call, because send reads them through getParams and getRequestHeaders.
        send();
    }

    @Override
    public HashMap<String, Object> getHeaders() {
        return headers;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public Type getResponseType()
    {
        // The wrapper type lets DataRequest unwrap the response and pass only its data to
        // onResult.
        return new TypeToken2<ResponseDataWrapper<CCReplayMetaDataRuleAddress>>(){}.type;
    }

    @Override
    public void onResult(CCReplayMetaDataRuleAddress critical) {
        callback.onSuccess(critical);
    }

    /**
     * Failures reach the listener as a null result, as an empty body does; the listener has no
     * error callback.
     */
    @Override
    public void onError(int code, String message) {
        callback.onSuccess(null);
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getUrl() {
        // The endpoint is fixed; the record is selected only by the recordId parameter.
        return "https://view.docs-service.example/api/replay/rule";
    }



}
