/*
 * One callback delivers a textResponse string to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

public interface IQuestionResponseView {
    void onResponse(String textResponse);
}
