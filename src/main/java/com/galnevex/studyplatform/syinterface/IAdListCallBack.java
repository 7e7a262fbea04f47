/*
 * Declares one callback that delivers the advertisement banners as a List of BannerModel.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.BannerModel;

import java.util.List;

public interface IAdListCallBack {

    /**
     * 广告列表
     *
     * @param bannerList
     */
    void onBannerList(List<BannerModel> bannerList);
}
