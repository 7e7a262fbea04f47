// Stand-in for the CC live SDK's QuestionnaireStatisInfo (com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class QuestionnaireStatisInfo {

    public QuestionnaireStatisInfo(JSONObject json) {
    }
}
