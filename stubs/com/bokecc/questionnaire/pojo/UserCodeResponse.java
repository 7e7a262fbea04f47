// Stand-in for the questionnaire's user-code answer (com.bokecc.questionnaire.pojo.UserCodeResponse).
package com.bokecc.questionnaire.pojo;

public class UserCodeResponse {

    private String userCode;

    public String getUserCode() {
        return userCode;
    }
}
