// Stand-in for the CC live SDK's room settings (com.bokecc.sdk.mobile.live.pojo.SettingInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.pojo;

public class SettingInfo {
    public void setSource_type(String source_type) {
    }

    public void setAllow_chat(boolean allow_chat) {
    }

    public void setAllow_question(boolean allow_question) {
    }

    public void setRoom_base_user_count(String room_base_user_count) {
    }
}
