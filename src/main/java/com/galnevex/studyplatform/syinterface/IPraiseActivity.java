/*
 * One callback delivers a PraiseModel list with a boxed Integer page, so unboxing callers must
 * handle null.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.PraiseModel;

import java.util.List;

public interface IPraiseActivity {

    void onGetPraiseList(Integer page, List<PraiseModel> dataList);

}
