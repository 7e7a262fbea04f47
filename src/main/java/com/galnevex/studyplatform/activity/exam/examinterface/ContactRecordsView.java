/*
 * Callback contract through which contact-record results, or a failure, are handed back to a view.
 */
package com.galnevex.studyplatform.activity.exam.examinterface;

import com.galnevex.studyplatform.activity.exam.model.ContactRecordsModel;

import java.util.List;

public interface ContactRecordsView {
    void getTestList(List<ContactRecordsModel> data);

    void onError();
}
