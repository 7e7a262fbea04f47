/*
 * Holds the endpoint strings that the classroom networking code sends requests to: a few absolute
 * host URLs plus many relative paths that a request class appends to a host, as UpdateRequest does
 * with BASE_URL and the version-check path. Related paths are built from private prefixes for
 * stream, live and general API actions, while a handful of URLs embed BASE_URL itself. BASE_URL is
 * the one mutable value and the only shared state.
 */
package com.bokecc.sskt.base.common.network;

public final class NetConfig {

    /**
     * The only non-final field. GET_ROOM_CONFIG and the group URLs below copy its value when the
     * class initializes, so assigning a new host later changes URLs built as BASE_URL plus a path
     * at call time, such as UpdateRequest's, but not those prebuilt URLs.
     */
    public static String BASE_URL = "https://api.classroom.example";
    /**
     * A relative path ending in a slash, so whatever a caller appends becomes the next path
     * segment; appending an id gives /api/basicinfo/ followed by that id.
     */
    public final static String Report = "/api/basicinfo/";       //房间信息数据
    /**
     * These already carry a scheme and host, unlike the relative paths further down, so they are
     * complete addresses rather than suffixes for BASE_URL.
     */
    public final static String Dean_URL = "http://dean.classroom.example";        //dom白板地址
    public final static String HAND_URL = "http://hand.classroom.example";        //请求举手地址
    public final static String VIEW_URL = "https://view.classroom.example";        //白板svg地址
    /**
     * A full endpoint on the same host as DOM_EVENT_URL, not a path to append to it.
     */
    public final static String DOM_HISTORY = "https://event.classroom.example/api/documents/live/infos";   //白板历史event事件地址
    public final static String DOM_EVENT_URL = "https://event.classroom.example";        //event 事件地址

    /**
     * A separate host for report data, again a full URL rather than a path.
     */
    public final static String REPORT_URL = "https://logger-data.classroom.example";

    public final static String DISPATCH = "/api/dispatch";
    public final static String LOGOUT = "/api/user/logout";

    /**
     * Private prefix with a trailing slash; each stream constant appends a bare action word to it,
     * so STREAM_PREFIX plus added gives /api/atlas/stream/added. These are compile-time constants,
     * so after editing the prefix, dependent classes must be recompiled.
     */
    private final static String STREAM_PREFIX = "/api/atlas/stream/";
    /**
     * The token paths share the /api/atlas/ root but are spelled out, so they stay the same if
     * STREAM_PREFIX is edited.
     */
    public final static String CREATE_TOKEN = "/api/atlas/token/create";
    public final static String GET_TOKEN = "/api/atlas/token/get";

    /**
     * 增加流
     */
    public final static String STREAM_ADD = STREAM_PREFIX + "added";
    /**
     * 根据ID移除流
     */
    public final static String STREAM_REMOVE = STREAM_PREFIX + "remove";
    /**
     * 更新流
     */
    public final static String STREAM_REGION = STREAM_PREFIX + "replace";
    /**
     * 标记流为断流
     */
    public final static String BREAK = STREAM_PREFIX + "break";
    /**
     * mix流
     */
    public final static String MIX_STREAM = STREAM_PREFIX + "mix";
    /**
     * 订阅流
     */
    public final static String STREAM_SUBCRIBE = STREAM_PREFIX + "subscribe";
    /**
     * 取消订阅
     */
    public final static String STREAM_UNSUBCRIBE = STREAM_PREFIX + "unsubscribe";

    /**
     * The same pattern for live-broadcast actions: LIVE_PREFIX plus start gives /api/live/start.
     */
    private final static String LIVE_PREFIX = "/api/live/";
    /**
     * 开始直播
     */
    public final static String START_LIVE = LIVE_PREFIX + "start";
    /**
     * 结束直播
     */
    public final static String STOP_LIVE = LIVE_PREFIX + "stop";
    /**
     * 更新直播状态
     */
    public final static String STAT = LIVE_PREFIX + "stat";
    /**
     * 切流开始直播
     */
    public final static String SWITCH_START_LIVE = LIVE_PREFIX + "switch_start";
    /**
     * 切流结束直播
     */
    public final static String SWITCH_STOP_LIVE = LIVE_PREFIX + "switch_stop";

    /**
     * Has no host or service segment; constants built on it yield paths such as /api/room/join.
     */
    private final static String API_PREFIX = "/api/";
    /**
     * 获取id
     */
    public final static String JOIN = API_PREFIX + "room/join";
    /**
     * 获得房间授权
     */
    public final static String ROOM_AUTH = API_PREFIX + "room/auth";
    public final static String CHAT_HISTORY = API_PREFIX + "view/info";
    public final static String COURSEWARE_INFO = API_PREFIX + "interact/detail";
    public final static String COURSEWARE_HISTORY = API_PREFIX + "interact/snapshot";
    public final static String BARLEY_REQUEST = API_PREFIX + "user/speak/request"; //举手
    public final static String BARLEY_INVITE = API_PREFIX + "user/speak/invite"; //邀请发言
    public final static String BARLEY_CERTAIN = API_PREFIX + "user/speak/certain"; //回答是否发言
    public final static String BARLEY_ACCEPT = API_PREFIX + "user/speak/accept"; //是否接受issue 候麦
    public final static String BARLEY_OFF = API_PREFIX + "user/speak/down"; //主动下麦
    public final static String BARLEY_CANCEL = API_PREFIX + "user/speak/cancel"; //取消候麦
    public final static String BARLEY_RESULT = API_PREFIX + "user/speak/result"; //上麦指令结果
    public final static String BARLEY_ASSIST_RESULT = API_PREFIX + "user/assist/result"; //小班上麦指令结果（仅限小班课）
    public final static String TEACHER_ASSIST_DOWN_SPEAK = API_PREFIX + "user/assist/down"; //老师辅导下麦
    public final static String TEACHER_ASSIST_PRE_UP_SPEAK = API_PREFIX + "user/speak/prespeak"; //老师抢麦（仅限多人班）
    /**
     * The v1/serve paths sit one level deeper under /api/, giving for example
     * /api/v1/serve/room/login.
     */
    public final static String LOGIN_ROOM = API_PREFIX + "v1/serve/room/login"; //登陆房间
    public final static String CALLBACK_ROOM_INFO = API_PREFIX + "v1/serve/callback/info";
    public final static String CALLBACK_ROOM_PLAY = API_PREFIX + "v1/serve/callback/play/mobilesdk";
    public final static String CALLBACK_ROOM_LOGIN = API_PREFIX + "v1/serve/callback/login"; //登陆房间
    public final static String CALLBACK_ROOM_LOCAL_PLAY = API_PREFIX + "record/search";//本地回放
    public final static String MEDIA_VIDEO_AUDIO = API_PREFIX + "v1/serve/video/playurl"; //音频轨道流地址
    public final static String GET_AGO_TOKEN = API_PREFIX + "v1/serve/room/ago/token"; //获取token

    public final static String UPLOAD_IMAGE = API_PREFIX + "v1/serve/doc/add"; //上传课件

    public final static String GET_ROOM_TOKEN = API_PREFIX + "v1/serve/room/token/create";//获取聊天室地址token
    public final static String ROOM_WARM_URL =  API_PREFIX +"v1/serve/video/playurl"; //加载房间预热视频
    /**
     * Paths under /cloudclass-core-api are not rooted at /api/, so they are written out in full
     * instead of using API_PREFIX.
     */
    public final static String NEW_ROOM_MESSAGE = "/cloudclass-core-api/api/room/desc";

    public final static String PPT_REPORT = API_PREFIX + "ppt/report";

    public final static String AuditList = "/cloudclass-core-api/api/user/view/peoples";//审核的人员列表
    public final static String Handup = "/cloudclass-core-api/api/user/interactive/raiseHand";   //举手
    public final static String ROOM_MESSAGE = API_PREFIX + "room/room_desc";     //房间信息
    /**
     * Already joined to BASE_URL at class initialization, so callers must not prepend a host
     * again; the same holds for the group URLs further down.
     */
    public final static String GET_ROOM_CONFIG = BASE_URL + "/cloudclass-core-api/api/room/config";     // 获取房间配置
    /**
     * Written as literal /api/ paths; each equals what API_PREFIX would build.
     */
    public final static String GET_DETECT = "/api/detect";     // 设备检测
    public final static String UPDATE_CRASH_FILE = "/api/v1/serve/oss/token"; //上传崩溃日志返回临时key
    public final static String RECORD_START = API_PREFIX + "record/start";         //开始录制
    public final static String RECORD_PAUSE = API_PREFIX + "record/pause";         //暂停录制
    public final static String RECORD_RESUME = API_PREFIX + "record/resume";        //恢复录制
    public final static String RECORD_END = API_PREFIX + "record/end";           //结束录制

    public final static String SPEAK_DEVICE = "/api/user/speak/device";         //获取设备列表

    public final static String SPEAK_PATCH = "/api/user/speak/patch";      //设置补流地址
    public final static String PIC_TOKEN = API_PREFIX + "oss/token";         //动态获取OSS上传的token
    public final static String ROOM_CONTEXT = "/cloudclass-core-api/api/room/room_context";         //获取答题器配置
    public final static String ROOM_PLAY_URL = "/cloudclass-core-api/api/room/play";         //获取录制文件地址
    public final static String ALL_QUESTION_LIST = "/cloudclass-core-api/api/interactive/qa";         //获取历史答题结果
    public final static String INTERACTIVE_ROLL_CALL = "/cloudclass-core-api/api/interactive/roll_call/reply";         //回答签到
    public final static String INTERACTIVE_RUSH_ANSWER = "/cloudclass-core-api/api/interactive/rush_answer/result";         //抢答结果
    public final static String ROOM_SETTING = "/own//api/room/update";       //房间设置
    public final static String INTERACTIVE_ANSWER_CARD = "/cloudclass-core-api/api/interactive/answer_card/reply";       //提交答案 答题器

    /**
     * These have no access modifier, so only classes in this exact package can see them, not those
     * in the OkhttpNet subpackage.
     */
    static final String ONE_CLICK_CUP = "/cloudclass-core-api/api/user/interactive/oneClickCup";         //发送一键奖杯
    static final String SEND_MAKEUP_MSG = "/cloudclass-core-api/api/common/send_makeup_msg";         //补发消息
    static final String INSERT_MEDIA = "/api/v1/serve/insert_media";         //关联课件和媒体文件
    static final String ROOM_GROUP_INFOS = "/cloudclass-core-api/api/room/group/infos";    //获取分组数据
    static final String ROOM_GROUP_SAVE = "/cloudclass-core-api/api/room/group/save";      //保存分组数据
    static final String RTMP_PLAY = "/api/v1/serve/rtmp/play";                  //rtmp地址获取
    static final String AUDIO_SWITCH = "/api/user/audio/switch";                //音频开关
    static final String LIVE_REWARD = "/backend/live/reward";                  //打赏信息

    /**
     * Complete URLs, so pass them as they are rather than after BASE_URL.
     */
    public static final String QUERY_ROOM_GROUP = BASE_URL + "/cloudclass-core-api/api/group/user/info";       //查询所在分组
    public static final String EXIT_ROOM_GROUP = BASE_URL + "/cloudclass-core-api/api/group/exit";             //退出分组
    public static final String REQUEST_HELP = BASE_URL + "/cloudclass-core-api/api/group/assist/invite";       //老师辅导举手
    public static final String CANCEL_HELP = BASE_URL + "/cloudclass-core-api/api/group/assist/cancel";        //老师辅导下麦（仅限多人班）

    // 版本检测
    public final static String update = "/cloudclass-core-api/api/common/app_version/check";


    private final static String ROOM_PREFIX = "/api/room/";

}
