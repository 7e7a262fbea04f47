// Stand-in for the small-class SDK callback CCSWitchOperateSettingListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

public interface CCSWitchOperateSettingListener {

    void onSWitchOperateSetting(String data);
}

