// Stand-in for the small-class SDK bean UserSettingResult: one user-setting message (whose setting
// changed, which key changed, the sequence number and the new setting).
package com.bokecc.sskt.base.bean;

public class UserSettingResult {

    private String userId;
    private String changed;
    private int settingSeq;
    private UserSetting userSetting;

    public UserSettingResult(String userId, String changed, int settingSeq, UserSetting userSetting) {
        this.userId = userId;
        this.changed = changed;
        this.settingSeq = settingSeq;
        this.userSetting = userSetting;
    }

    public String getUserId() {
        return userId;
    }

    public String getChanged() {
        return changed;
    }

    public int getSettingSeq() {
        return settingSeq;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }
}
