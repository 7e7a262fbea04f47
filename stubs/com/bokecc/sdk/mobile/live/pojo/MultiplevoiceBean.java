// Stand-in for the CC live SDK's MultiplevoiceBean (com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean): only the type its
// callers build and pass on; none of them reads a value from it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class MultiplevoiceBean {
    public MultiplevoiceBean(JSONObject json) {
    }
}
