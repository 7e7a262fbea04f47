/*
 * Declares phone change callbacks: update done, SMS sent, and area codes delivered as AreaCodeBean
 * items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;

import java.util.List;

public interface IChangePhoneNew {
    /**
     * 发送更改手机短信
     */
    void onUpdatePhone();

    void onSmsSend();
    void onAreaCodeSuccess(List<AreaCodeBean> data);
}
