// Stand-in for the CC live SDK's SettingInfo (com.bokecc.sdk.mobile.live.pojo.SettingInfo): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class SettingInfo {
    private String source_type;
    private boolean allow_chat;
    private boolean allow_question;
    private String room_base_user_count;

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setAllow_chat(boolean allow_chat) {
        this.allow_chat = allow_chat;
    }

    public void setAllow_question(boolean allow_question) {
        this.allow_question = allow_question;
    }

    public void setRoom_base_user_count(String room_base_user_count) {
        this.room_base_user_count = room_base_user_count;
    }
}
