/*
 * Declares two callbacks that each deliver a List of CertModel: all certification categories, and
 * those open to application.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CertModel;

import java.util.List;

public interface CertApplyView {

    /**
     * 获取认证类别列表
     * @param certList
     */
    void onGetCertList(List<CertModel> certList);

    /**
     * 获取可认证类别列表
     * @param canApplyCertList
     */
    void onGetCanApplyCertList(List<CertModel> canApplyCertList);

}
