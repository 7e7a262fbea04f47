// Stand-in for the CC live SDK's QuestionnaireInfo (com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class QuestionnaireInfo {

    public QuestionnaireInfo(JSONObject json) {
    }
}
