/*
 * Declares one callback that delivers the common questions as a List of CommonQAModel.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CommonQAModel;

import java.util.List;

public interface HelpView {
    /**
     * 获取常见问题列表
     *
     * @param commonQAList
     */
    void onGetCommonQA(List<CommonQAModel> commonQAList);
}
