/*
 * Holds the request paths and full URLs that the SDK's requests use, as string constants grouped
 * by feature. Most paths begin with a slash and carry no host, so callers join them onto a host;
 * the report and watermark entries are already complete URLs. The class only holds values and has
 * no methods.
 */
package com.bokecc.sdk.mobile.live.api.base;

public final class ApiPaths {
    /**
     * The fields in this first block are public and not final, so any code can reassign them at
     * runtime, and later reads see the new value.
     */
    public static String LIVE_PLAY_PATH = "/api/live/play";
    public static String LIVE_DATA_PATH = "/live/data";
    public static String LIVE_RECORD_PATH = "/api/live/record";
    private static String INTERACTION_MV_BASE = "/live/interaction/mv";
    /**
     * Each interaction path is joined from INTERACTION_MV_BASE once, at class initialization; for
     * example REQUEST_PATH is the base plus the /request suffix. Reassigning one of these fields
     * afterwards changes only that field.
     */
    public static String REQUEST_PATH = INTERACTION_MV_BASE + "/request";
    public static String REQUEST_CANCEL_PATH = INTERACTION_MV_BASE + "/request/cancel";
    public static String TIMEOUT_REQUEST_PATH = INTERACTION_MV_BASE + "/timeout/request";
    public static String INVITE_AGREE_PATH = INTERACTION_MV_BASE + "/invite/agree";
    public static String INVITE_REJECT_PATH = INTERACTION_MV_BASE + "/invite/reject";
    public static String NOTIFY_ON_PATH = INTERACTION_MV_BASE + "/notify/on";
    public static String NOTIFY_OFF_PATH = INTERACTION_MV_BASE + "/notify/off";
    public static String NOTIFY_REJECT_PATH = INTERACTION_MV_BASE + "/notify/reject";
    public static String HANGUP_STU_PATH = INTERACTION_MV_BASE + "/hangup/stu";
    public static String INTERACTIVE_TOKEN_PATH = "/live/interactive/token";
    /**
     * Holds the same text as INTERACTION_MV_BASE but is a separate field, so reassigning either
     * one leaves the other unchanged.
     */
    public static String INTERACTION_MV_PATH = "/live/interaction/mv";
    public static String LOTTERY_QUERY_OWN_PATH = "/api/lottery/query/own";
    public static String LOTTERY_COLLECT_PATH = "/api/lottery/collect";
    public static String LOTTERY_STUDENT_STATUS_PATH = "/api/lottery/student/status";
    public static String INTERACTION_ONGOING_PATH = "/live/interaction/ongoing";

    // login
    public static final String ROOM_LOGIN_PATH = "/api/room/login";
    public static final String CALLBACK_LOGIN_PATH = "/api/callback/login";
    public static final String RTMP_PLAY_PATH = "/api/rtmp/play";

    // replay
    public static final String RECORD_VOD_PATH = "/api/record/vod";
    public static final String REPLAY_RULE_PATH = "/api/replay/rule";
    public static final String VIEW_INFO_PATH = "/api/view/info";
    public static final String VIEW_REPLAY_INFO_PATH = "/api/view/replay/v2/info";
    public static final String VIEW_REPLAY_DRAW_RANGE_PATH = "/api/view/replay/v2/draw/range";
    public static final String REPLAY_MARK_SEARCH_PATH = "/api/replay/mark/search";

    public static final String LIVE_TIME_PATH = "/api/live/time";
    public static final String ROOM_DOCS_PATH = "/api/room/docs";
    public static final String DATA_PAGE_PATH = "/live/data/dp/page";
    public static final String DATA_DRAW_PATH = "/live/data/dp/draw";
    public static final String CHAT_TOP_PATH = "/live/interaction/chat/top";
    public static final String RED_PACKET_PATH = "/live/interaction/red/packet";
    public static final String RED_PACKET_RANK_PATH = "/live/interaction/red/packet/rank";
    public static final String RED_PACKET_GRAB_PATH = "/live/interaction/red/packet/grab";
    public static final String REPORT_CONFIG_PATH = "/api/report/config";

    // 汇报
    private static final String REPORT_HOST = "https://report.videocloud.example/";
    /**
     * Each report URL is the report host followed by a suffix with no leading slash, which relies
     * on the host constant ending in a slash.
     */
    public static final String REPORT_LIVE_HEARTBEAT_URL = REPORT_HOST + "report/live/heartbeat"; // 直播心跳汇报
    public static final String REPORT_LIVE_LOGIN_URL = REPORT_HOST + "report/live/login"; // 直播登录信息
    public static final String REPORT_LIVE_PLAY_URL = REPORT_HOST + "report/live/play"; // 直播播放信息
    public static final String REPORT_REPLAY_HEARTBEAT_URL = REPORT_HOST + "report/replay/heartbeat"; // 直播回放心跳汇报
    public static final String REPORT_REPLAY_LOGIN_URL = REPORT_HOST + "report/replay/login"; // 回放登录信息
    public static final String REPORT_REPLAY_PLAY_URL = REPORT_HOST + "report/replay/play"; // 回放播放信息

    public static final String VIEW_HOST = "https://view.videocloud.example";
    public static final String VIEW_B_HOST = "https://view-b.videocloud.example";

    private static final String API_PREFIX = "/api";
    private static final String ROOM_API_PREFIX = "/api/room";
    private static final String LIVE_WATERMARK_HOST = "https://live-watermark.videocloud.example";
    /**
     * Format string for String.format with six arguments in the order listed: roomId, accountId,
     * hdToken and docId fill %s slots, while sign and pageNo fill %d slots. Those two must be
     * integral types, or formatting throws IllegalFormatConversionException.
     */
    public static final String LIVE_WATERMARK_URL = LIVE_WATERMARK_HOST + "/watermark/sign/mark"
            + "?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";
    private static final String REPLAY_WATERMARK_HOST = "https://replay-watermark.videocloud.example";
    /**
     * Uses the same query layout and argument order as LIVE_WATERMARK_URL, on a separate host.
     */
    public static final String REPLAY_WATERMARK_URL = REPLAY_WATERMARK_HOST + "/watermark/sign/mark"
            + "?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d";

    public static final String ZEUS_HOST = "https://zeus.videocloud.example";

    // qa 相关
    public static final String VIEW_REPLAY_CHATQA_INFO_PATH = "/api/view/replay/v2/chatqa/info";

    // questionnaire 相关
    public static final String QUESTIONNAIRE_INFO_PATH = "/api/questionnaire/info";
    public static final String QUESTIONNAIRE_SUBMIT_PATH = "/api/questionnaire/submit";
    public static final String QUESTIONNAIRE_STATIS_INFO_PATH = "/api/questionnaire/statis/info";

    // 答题
    public static final String PRACTICE_INFO_PATH = "/api/practice/info";
    public static final String PRACTICE_SUBMIT_PATH = "/api/practice/submit";
    public static final String PRACTICE_REPLAY_INFO_PATH = "/api/v1/practice/replay/info";
    public static final String PRACTICE_STATIS_PATH = "/api/practice/statis";
    public static final String PRACTICE_RANKING_PATH = "/api/practice/ranking";

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    /**
     * TYPE_2 and TYPE_2_ALT both hold "2", so an equals check cannot tell them apart.
     */
    public static final String TYPE_2_ALT = "2";

    /**
     * These two paths start with /servlet rather than /api or /live.
     */
    public static final String PUNCH_VIEWER_PATH = "/servlet/punch/viewer";
    public static final String PUNCH_COMMIT_PATH = "/servlet/punch/commit";

    public static final String EVA_HOST = "https://eva.videocloud.example";
}
