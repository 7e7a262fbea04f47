// Stand-in for the CC live SDK's error codes (com.bokecc.sdk.mobile.live.Exception.ErrorCode).
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    SUCCESS(0),
    NETWORK_ERROR(100),
    NOT_LOGIN(101),
    LOGIN_FAILED(102),
    CONNECT_SERVICE_FAILED(103),
    STREAM_ERROR(104),
    ROOM_SETTING_CHANGE(105),
    PLAY_URL_FAILED(200),
    GET_PLAY_URL_FAILED(201),
    GET_DIGEST_INFO_FAILED(202),
    GET_HISTORY_FAILED(203),
    GET_CHAT_FAILED(204),
    GET_QUESTIONNAIRE_FAILED(205),
    GET_META_DATA_FAILED(206),
    DOC_PAGE_INFO_FAILED(207);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
