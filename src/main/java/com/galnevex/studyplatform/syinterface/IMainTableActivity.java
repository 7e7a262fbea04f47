/*
 * Callbacks deliver init parameters with a boolean isFirst flag, TagModel lists, plain string
 * results and failure notices to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.InitParam;

import java.util.List;

public interface IMainTableActivity {

    void onGetFailed();

    void onGetInitParam(InitParam param, boolean isFirst);

    void onLiveLogin();

    void onLiveFailed(String message);

    void onObtainTag(List<TagModel> data);

    void onGetGuangGao(String data);

    void onObtainUserSign(String url);

}
