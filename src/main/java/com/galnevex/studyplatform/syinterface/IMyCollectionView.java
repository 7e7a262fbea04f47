/*
 * One callback delivers a mutable ArrayList of ExamQuestion items, with type and id strings passed
 * alongside.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.ExamQuestion;

import java.util.ArrayList;

public interface IMyCollectionView {

    void onGetCollection(String type, String id, ArrayList<ExamQuestion> mdata);
}
