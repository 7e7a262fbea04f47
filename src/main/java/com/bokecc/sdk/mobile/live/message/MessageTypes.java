/*
 * Holds the socket event names used for live-room messages, grouped by banner comments into
 * general room events, practice, chat and interaction. Each constant's value is the literal event
 * name, so a listener or emit call must pass exactly this text. Most values are lower snake case,
 * but the hd- group uses hyphens. The class only declares public static final strings and holds no
 * state.
 */
package com.bokecc.sdk.mobile.live.message;

/**
 * Socket通信消息类型
 */
public class MessageTypes {

    /**
     * 连接后收到的消息，然后开放其他消息权限
     */
    public static final String AUTHORIZED = "authorized";

    /**
     * 被踢出
     */
    public static final String KICK_OUT = "kick_out";

    /**
     * 是否允许聊天,更新昵称,可否上传图片,更新聊天时间间隔间隔聊天时间
     */
    public static final String ROOM_SETTING = "room_setting";

    /**
     * 修改用户昵称
     */
    public static final String CHANGE_NICKNAME = "change_nickname";

    /**
     * 接受被连麦
     */
    public static final String ACCEPT_SPEAK = "accept_speak";


    /**
     * 允许接受该用户的语音 连麦中的用户
     */
    public static final String SPEAK_PEER_LIST = "speak_peer_list";

    /**
     * 请求连麦
     */
    public static final String SPEAK_MESSAGE = "speak_message";

    /**
     * 结束连麦
     */
    public static final String SPEAK_DISCONNECT = "speak_disconnect";

    /**
     * 第三方使用的断开连麦
     */
    public static final String SPEAK_DISCONNECT_THIRD_PARTY = "speak_disconnect_third_party";

    /**
     * 直播间视频高宽比调整
     */
    public static final String CONFIGURATION = "configuration";

    /**
     * 禁视频
     */
    public static final String BAN_STREAM = "ban_stream";

    /**
     * 准许视频
     */
    public static final String UNBAN_STREAM = "unban_stream";

    /**
     * 广播消息/带图片的聊天消息
     */
    public static final String BROADCAST_MSG = "broadcast_msg";
    /**
     * 广播互动行为（点赞、飞吻、献花、鼓掌、礼物等）
     */
    public static final String BROADCAST_ACTION = "broadcast_action";

    /**
     * 发布签到
     */
    public static final String START_ROLLCALL = "start_rollcall";

    /**
     * 签到
     */
    public static final String ANSWER_ROLLCALL = "answer_rollcall";

    /**
     * 发布抽奖
     */
    public static final String START_LOTTERY = "start_lottery";

    /**
     * //中奖消息
     */
    public static final String WIN_LOTTERY = "win_lottery";

    /**
     * //抽奖结束消息
     */
    public static final String STOP_LOTTERY = "stop_lottery";

    /**
     * 公告
     */
    public static final String ANNOUNCEMENT = "announcement";

    /**
     * 开始投票
     */
    public static final String START_VOTE = "start_vote";

    /**
     * 投票答复
     */
    public static final String REPLY_VOTE = "reply_vote";

    /**
     * 投票停止
     */
    public static final String STOP_VOTE = "stop_vote";

    /**
     * 投票结果
     */
    public static final String VOTE_RESULT = "vote_result";

    /**
     * //奖品发放
     */
    public static final String PRIZE_SEND = "prize_send";

    /**
     * 问卷发布
     */
    public static final String QUESTIONNAIRE_PUBLISH = "questionnaire_publish";

    /**
     * //普通直播间聊天消息/带图片的聊天消息
     */
    public static final String CHAT_MESSAGE = "chat_message";

    /**
     * //问卷结束事件
     */
    public static final String QUESTIONNAIRE_PUBLISH_STOP = "questionnaire_publish_stop";

    /**
     * //观看者自定义消息
     */
    public static final String CUSTOM_MESSAGE = "custom_message";

    /**
     * //外部问卷
     */
    public static final String EXTERNAL_QUESTIONNAIRE_PUBLISH = "external_questionnaire_publish";

    /**
     * 清除聊天记录 **/
    public static final String CHAT_LOG_MANAGE = "chat_log_manage";
    /**
     * 问卷统计
     **/
    public static final String QUESTIONNAIRE_PUBLISH_STATIS = "questionnaire_publish_statis";
    /**
     * 小黄条
     **/
    public static final String SILENCE_USER_CHAT_MESSAGE = "silence_user_chat_message";
    //
    //****************************************练习**********************************************//
    //

    /**
     * 新建练习
     **/
    public static final String PRACTICE_PUBLISH = "practice_publish";
    /**
     * 停止练习
     **/
    public static final String PRACTICE_STOP = "practice_stop";
    /**
     * 删除练习
     **/
    public static final String PRACTICE_CLOSE = "practice_close";

    //
    //****************************************聊天**********************************************//
    //

    /**
     * 私聊对方
     **/
    public static final String PRIVATE_CHAT = "private_chat";
    /**
     * 私聊自己
     **/
    public static final String PRIVATE_CHAT_SELF = "private_chat_self";
    /**
     * 禁言单人
     **/
    public static final String BAN_CHAT = "ban_chat";

    /**
     * The value switch_source sits among the chat constants and has no description of its own.
     */
    public static final String SWITCH_SOURCE = "switch_source";
    /**
     * 允许单人聊天
     **/
    public static final String UNBAN_CHAT = "unban_chat";

    /**
     * start_punch pairs with stop_punch below. These are separate event names from start_rollcall
     * and answer_rollcall, so handling one pair does not catch the other.
     */
    public static final String START_PUNCH = "start_punch";
    /**
     * 禁言后线上的人多条消息删除（禁言）
     **/
    public static final String BAN_DELETE_CHAT = "ban_delete_chat";
    /**
     * 停止签到
     **/
    public static final String STOP_PUNCH = "stop_punch";
    /**
     * 聊天内容置顶
     **/
    public static final String CHAT_TOP = "chat_top";
    /**
     * 进入提醒
     **/
    public static final String IN_REMIND = "in_remind";
    /**
     * 聊天内容取消置顶
     **/
    public static final String CHAT_TOP_CANCEL = "chat_top_cancel";
    /**
     * 退出提醒
     **/
    public static final String OUT_REMIND = "out_remind";
    /**
     * 在线人数相关
     **/
    public static final String ROOM_USER_COUNT = "room_user_count";
    /**
     * 禁言全体
     **/
    public static final String BAN_CHAT_BROADCAST = "ban_chat_broadcast";
    /**
     * 老师聊天过滤
     **/
    public static final String ROOM_TEACHERS = "room_teachers";

    //
    //****************************************互动**********************************************//
    //
    public static final String LOTTERY_CREATE = "lottery_create";
    /**
     * The value is the bare word draw. It is a different string from both the lottery_* names here
     * and start_lottery, win_lottery and stop_lottery above.
     */
    public static final String DRAW = "draw";
    /**
     * 取消抽奖
     **/
    public static final String LOTTERY_CANCEL = "lottery_cancel";
    /**
     * page_change is listed among the interaction events and has no description.
     */
    public static final String PAGE_CHANGE = "page_change";
    /**
     * With lottery_create and lottery_cancel, this is one of the three lottery_* names. They are
     * separate from the *_lottery names in the general section.
     */
    public static final String LOTTERY_COMPLETE = "lottery_complete";
    /**
     * animation_change has no description. Its value follows the same snake case pattern as
     * page_change.
     */
    public static final String ANIMATION_CHANGE = "animation_change";
    /**
     * Paired with MULTIVOICE_UPDATE below. The two values differ only in their last word.
     */
    public static final String MULTIVOICE_SETTING = "multivoice_setting";
    /**
     * publish_question and the bare question below are different strings, so a match on one never
     * sees the other.
     */
    public static final String PUBLISH_QUESTION = "publish_question";
    public static final String MULTIVOICE_UPDATE = "multivoice_update";
    /**
     * The bare value question does not share any prefix with publish_question above.
     */
    public static final String QUESTION = "question";

    /*
     * 红包开始
     */
    public static final String RED_PACKET_START = "red_packet_start";
    /**
     * 答题
     **/
    public static final String ANSWER = "answer";
    /**
     * 红包结束
     **/
    public static final String RED_PACKET_END = "red_packet_end";
    /**
     * 结束推流
     **/
    public static final String END_STREAM = "end_stream";
    /**
     * 转码
     * **/
    public static final String HD_LIVE_START = "hd-live-start";
    /**
     * Counterpart of HD_LIVE_START. Both values are joined with hyphens, not underscores, unlike
     * the constants above.
     */
    public static final String HD_LIVE_STOP = "hd-live-stop";
    /**
     * 切换高清和低清
     * **/
    public static final String HD_REBROADCAST_CHANGE_TO_SENDER = "hd-rebroadcast-change-to-sender";
    /**
     * Counterpart of HD_REBROADCAST_CHANGE_TO_SENDER. The two values differ only in their final
     * word.
     */
    public static final String HD_REBROADCAST_CHANGE_TO_RECEIVER = "hd-rebroadcast-change-to-receiver";
    /**
     * information and notification below are single-word names with no description.
     */
    public static final String INFORMATION = "information";
    public static final String NOTIFICATION = "notification";
}
