/*
 * Callbacks deliver MyClassModel items and PubCourseModel items, plus two argument-free notices,
 * onLiveBookSucc and onLiveUnBookSucc, that carry no result data.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;

import java.util.List;

public interface IMyClassView {

    void OnGetClassDetail(List<MyClassModel> data);

    void onLiveList(List<PubCourseModel> pubCourseList);

    void onLiveBookSucc();

    void onLiveUnBookSucc();
}
