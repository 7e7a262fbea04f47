/*
 * Asks for the rule of a recorded replay and returns its index and resource strings as a
 * CCReplayMetaDataRuleAddress. The token given to the constructor is sent twice: as a query
 * parameter and, through getRequestHeaders, as the X-HD-Token header. The parser copies the
 * "indexes" and "resources" arrays into lists. onRequestSuccess casts the result back to the rule
 * type for the callback.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放地址获取类
 * Class ReplayRuleRequest
 *
 */
public class ReplayRuleRequest extends LegacyApiRequest<CCReplayMetaDataRuleAddress> implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the token for getRequestHeaders, which has no other access to the constructor's
     * arguments.
     */
    private String token2 = null;

    public ReplayRuleRequest(String token, String recordId, RequestCallback<CCReplayMetaDataRuleAddress> callback) {
        super(callback);

        // Set before onGet so the header value is already in place if headers are read while the
        // request is being sent.
        this.token2 = token;

        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("X-HD-Token", token);
        onGet("https://view.csslcloud.net/api/replay/rule", params, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 423, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // The token is added to the map the base class returns, so that map has to be mutable or
        // put will throw.
        Map<String, String> requestHeaders = super.getRequestHeaders();
        requestHeaders.put("X-HD-Token", token2);
        return requestHeaders;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 422,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        CCReplayMetaDataRuleAddress metaDataRule = new CCReplayMetaDataRuleAddress();
        // indexes
        JSONArray indexes = body.getJSONArray("indexes");
        List<String> indexizes = new ArrayList<String>();
        // Element order is kept, and an empty array yields an empty list rather than null. For
        // example, ["a","b"] becomes a list holding "a" then "b".
        for (int i = 0; i < indexes.length(); i++) {
            String element = indexes.getString(i);
            indexizes.add(element);
        }
        metaDataRule.setIndexes(indexizes);

        // resources
        JSONArray resources = body.getJSONArray("resources");
        List<String> resourceList = new ArrayList<String>();
        for (int i = 0; i < resources.length(); i++) {
            String element = resources.getString(i);
            resourceList.add(element);
        }
        metaDataRule.setResources(resourceList);

        return metaDataRule;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 424, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // The cast matches the CCReplayMetaDataRuleAddress built by onParserBody.
        callback.onSuccess((CCReplayMetaDataRuleAddress) data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 425,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, desc);
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}
