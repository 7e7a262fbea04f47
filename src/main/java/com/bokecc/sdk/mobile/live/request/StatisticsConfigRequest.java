/*
 * Fetches the reporting configuration from the view host with a parameterless GET started in the
 * constructor and hands the callback a CCStatisticsConfig built from the body. onParserBody does
 * the conversion, onRequestSuccess casts the result back, and a failure goes straight to the
 * callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCStatisticsConfig;

import org.json.JSONObject;

public class StatisticsConfigRequest extends LegacyApiRequest<CCStatisticsConfig> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes only a callback: there are no account, room or token arguments, and no headers are
     * added in this class.
     */
    public StatisticsConfigRequest(RequestCallback<CCStatisticsConfig> callback) {
        super(callback);
        // The params argument is null because the request carries no query parameters.
        onGet("https://view.streaming.example/api/report/config", null, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // When PatchProxy marks the call as supported, its result replaces the parsed config.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false,396,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        // All fields are read inside the CCStatisticsConfig constructor; any exception it throws
        // leaves through onParserBody.
        CCStatisticsConfig config = new CCStatisticsConfig(jsonObject);
        return config;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,397,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        // The callback must be non-null, and the cast relies on the result being the config built
        // above.
        callback.onSuccess((CCStatisticsConfig) result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,398,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // The failure is reported once; nothing here retries.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }


}
