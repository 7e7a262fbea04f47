// Stand-in for the questionnaire's "already filled in" answer (com.bokecc.questionnaire.pojo.
// ExistenceResponse): 1 when the viewer has submitted the form, 0 when not.
package com.bokecc.questionnaire.pojo;

public class ExistenceResponse {

    private int existence;

    public int getExistence() {
        return existence;
    }
}
