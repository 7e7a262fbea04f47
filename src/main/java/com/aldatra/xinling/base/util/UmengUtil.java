/*
 * Reports analytics events through MobclickAgent, each public method building a HashMap of
 * attributes from its arguments and sending it under a fixed or caller-supplied event id.
 * eventComment is the shared path for comment events: it reads the logged-in user name from
 * default SharedPreferences, drops the event when that name or the content is null, and cuts
 * content to 120 characters. The live, course, test and question wrappers fix the category code
 * and tag, then delegate to it. The eventObject methods each make one onEventObject call, with
 * keys that are either fixed names or supplied by the caller, and no state is kept between calls.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件统计
 */
public class UmengUtil {

    /**
     * @param content  评论内容
     * @param contentName  评论对象Id
     * @param category 评论内容类别
     * @param contentTag 评论的归属
     *
     * category
     *        0	视频
     *        1	课程
     *        2	试卷
     *        3	题目
     *        4	题解
     *        5	笔记
     *        6	文章
     *        7	文章视频评论
     * contentTag全屏:full
     * 半屏:half
     */
    public static void eventComment(Context context, String content, String contentName, String category, String contentTag){

        // A missing key yields null, and that single value later fills all four publisher and user
        // attributes.
        String user=PreferenceManager.getDefaultSharedPreferences(context).getString("login_user_name",null); //user->Um_Key_PublisherID

        // Without a stored login name no comment event is sent at all, but the live wrappers still
        // send their own second event afterwards.
        if(user==null){
            return;
        }

        // A null content also stops here, before any map is built; an empty string passes and is
        // sent as is.
        if(content==null){
            return;
        }
        // Holds the full content and is only replaced when the content is longer than maxLen.
        String concentSub=content;


        // Example: a 150-character comment becomes substring(0,120), keeping characters 0 through
        // 119, while one of 120 characters or fewer is sent unchanged.
        int maxLen=120; //评论内容最多取120个字符
        if(content.length()>maxLen){
           concentSub= content.substring(0,maxLen);
        }


        // HashMap accepts null values, so a null contentName, category or tag still adds its key.
        Map<String, String> body=new HashMap<>();
        body.put("Um_Key_ContentName",concentSub);
        body.put("Um_Key_ContentID",contentName);
        body.put("Um_Key_ContentCategory",category);
        body.put("Um_Key_ContentTag",contentTag);

        // All four attributes carry the same login name read at the top of the method.
        body.put("Um_Key_PublisherID",user);
        body.put("Um_Key_PublisherType",user);
        body.put("Um_Key_UserID",user);
        body.put("Um_Key_UserLevel",user);

        // Every comment kind uses this one event id, and only the category and tag entries tell
        // them apart.
        MobclickAgent.onEvent(context,"Um_Event_ContentComment",body);


    }

    /**
     * 直播全屏评论统计
     */
    public static void eventLiveFullScreenComment(Context context, String content, String contentName){
        // Category 0 with tag full; per the table above, 0 is video.
        String category="0";
        eventComment(context,content,contentName,category,"full");
        // Runs whether or not eventComment returned early, so this event is counted even when no
        // user is stored or the content is null.
        MobclickAgent.onEvent(context,"Um_Event_Live_FullScreen_Comment");
    }

    /**
     * 直播半屏评论统计
     */
    public static void eventLiveHalfScreenComment(Context context, String content, String contentName){
        String category="0";
        // Same as the full-screen path but tagged half.
        eventComment(context,content,contentName,category,"half");
        // Like the full-screen wrapper, fires regardless of whether the comment event was sent.
        MobclickAgent.onEvent(context,"Um_Event_Live_HalfScreen_Comment");
    }

    /**
     * 课程评论统计
     */
    public static void eventCourseComment(Context context, String content, String contentName){
        String category="1";
        // Course comments use category 1 and the tag none, a value not in the full/half list
        // above, and send no second event.
        eventComment(context,content,contentName,category,"none");
    }

    /**
     * 试卷评论统计
     */
    public static void eventTestComment(Context context, String content, String contentName){
        String category="2";
        // Category 2 for test papers, tag none.
        eventComment(context,content,contentName,category,"none");
    }


    /**
     * 题目评论统计
     */
    public static void eventQuestionComment(Context context, String content, String contentName){
        String category="3";
        // Category 3 for questions, tag none.
        eventComment(context,content,contentName,category,"none");
    }


    //===通用
    public static void event(Context context, String umKey){
        // Sends a bare event under the caller's id, with no attributes.
        MobclickAgent.onEvent(context,umKey);
    }

    /**
     *   箭头后面是genby
     *
     * 时间->home_leave, 停留时间->duration
     * */

    public static void eventObjectMaIn(Context context, String st, String duration){
        Map<String, Object> body = new HashMap<>();
        // The attribute key comes from the caller, so one home_leave event can carry different
        // keys; eventObjectMaIn(ctx, "home_leave", "30") sends {home_leave: "30"}.
        body.put(st, duration);
        MobclickAgent.onEventObject(context, "home_leave", body);
    }

    /**
     *   箭头后面是string_value
     *
     * 课程包名称->packageName,  课程包id->packageId,价格->price,付费->type,用户id->userId
     * */

    public static void eventObjectMainCourse(Context context, String packageName, String packageId, String price,String type,String userId){
        // Fixed keys, each filled as given, with null or empty strings not filtered out.
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("price", price);
        body.put("type", type);
        body.put("userId", userId);
        MobclickAgent.onEventObject(context, "home_course", body);
    }

    /**
     *   箭头后面是string_value
     *
     * 专项训练名称*->name,  专项训练id*->testId,付费类型->paymentType,训练分类->classify,用户id->userId
     * */

    public static void eventObjectMainTest(Context context, String name, String testId, String paymentType,String classify,String userId){
        // Same shape as the home_course event, sent as home_test.
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("testId", testId);
        body.put("paymentType", paymentType);
        body.put("classify", classify);
        body.put("userId", userId);
        MobclickAgent.onEventObject(context, "home_test", body);
    }

    /**
     *   箭头后面是string_value
     *
     * 回答问题内容题目->title,  作者->author,提问者id->userId,操作类型->operation
     * */

    public static void eventObjectMainAnswer(Context context, String title, String author, String userId,String operation){
        // Four fixed keys under home_answer, with nothing checked.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("author", author);
        body.put("userId", userId);
        body.put("operation", operation);
        MobclickAgent.onEventObject(context, "home_answer", body);
    }

    /**
     *   箭头后面是genby
     *
     * 学习->study_content, 停留时间->duration
     * */

    public static void eventObjectCourseStudyTab(Context context, String st, String duration){
        Map<String, Object> body = new HashMap<>();
        // Caller key again: st names the attribute and duration is its value.
        body.put(st, duration);
        MobclickAgent.onEventObject(context, "course_study_tab", body);
    }

    /**
     * 箭头后面是genby
     * 课程类型->classify_name , 时间 -> duration
     *
     */

    public static void eventObjectCourseStudyFilter(Context context, String classifyName, String duration){
        Map<String, Object> body = new HashMap<>();
        // classifyName becomes the attribute key, so each course type shows up as its own
        // attribute holding the duration.
        body.put(classifyName, duration);
        MobclickAgent.onEventObject(context, "course_study_filter", body);
    }

    /**
     * 箭头后面是string_value
     *
     * 分类->classify,  状态->state,排序->sort,用户id->username
     *
     */

    public static void eventObjectCourseStudyFilterContent(Context context, String classify, String state, String sort,String username){
        // The user attribute is keyed username here, while most other events use userId or userid.
        Map<String, Object> body = new HashMap<>();
        body.put("classify", classify);
        body.put("state", state);
        body.put("sort", sort);
        body.put("username", username);
        MobclickAgent.onEventObject(context, "course_study_filter_content", body);
    }


    /**
     *
     * 课程包名称*->packageName,  课程包id*->packageId,进度->progress,付费类型->type,课程状态->state,用户id->userid
     *
     */

    public static void eventObjectCourseStudyCourse(Context context, String packageName, String packageId, String progress, String type,String state,String userid){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("progress", progress);
        body.put("type", type);
        body.put("state", state);
        // Lowercase userid here; analytics keys are case sensitive, so it is a separate attribute
        // from userId in other events.
        body.put("userid", userid);
        MobclickAgent.onEventObject(context, "course_study_course", body);
    }


    /**
     *   箭头后面是k_v
     *
     * 热词、历史、输入->genby,  搜索内容的key->string_key
     * */

    public static void eventObjectSearchFrom(Context context, String genby, String string_Key){
        Map<String, Object> body = new HashMap<>();
        // The source (hot word, history, input) is the key and the search key is the value, so
        // each source becomes its own attribute.
        body.put(genby, string_Key);
        MobclickAgent.onEventObject(context, "search_from", body);
    }

    /**
     *   箭头后面是sub_index
     *
     * 最近、热门->genby,  第几项->sub_index
     * */

    public static void eventObjectOrderEnter(Context context, String genby, String sub_index){
        Map<String, Object> body = new HashMap<>();
        // The list name (recent or popular) is the key and the item index its value.
        body.put(genby, sub_index);
        MobclickAgent.onEventObject(context, "order_enter", body);
    }


    /**
     *   箭头后面是line_content
     *
     * 全部、课程、试卷、题目、直播->genby,  搜索的内容->line_content
     * */

    public static void eventObjectSearchContent(Context context, String genby, String line_content){
        Map<String, Object> body = new HashMap<>();
        // The search tab name is the key, so one search_content event carries a single tab-to-text
        // pair.
        body.put(genby, line_content);
        MobclickAgent.onEventObject(context, "search_content", body);
    }


    /**
     *   箭头后面是line_content
     *
     * 热搜、历史、输入->genby,  搜索内容的key->string_key
     * */

    public static void eventObjectSearchHot(Context context, String genby, String string_key){
        Map<String, Object> body = new HashMap<>();
        // Same pairing as search_from, but sent as search_hot.
        body.put(genby, string_key);
        MobclickAgent.onEventObject(context, "search_hot", body);
    }


    /**
     *   箭头后面是string_key
     *
     * 搜索历史->genby,  搜索内容的key->string_key
     * */

    public static void eventObjectSearchHistory(Context context, String genby, String string_key){
        Map<String, Object> body = new HashMap<>();
        // One pair keyed by genby under search_history.
        body.put(genby, string_key);
        MobclickAgent.onEventObject(context, "search_history", body);
    }


    /**
     *   箭头后面是string_key
     *
     *  搜索内容->content,  类型->type
     *
     * */

    public static void eventObjectSearchResult(Context context, String content, String type){
        Map<String, Object> body = new HashMap<>();
        // Fixed keys, unlike the other search events, which key by the caller's label.
        body.put("content", content);
        body.put("type", type);
        MobclickAgent.onEventObject(context, "search_result", body);
    }


    /**
     *   箭头后面是k_v
     *
     * 来源->from,  购买状态->buyState
     * */

    public static void eventObjectCourseDetail(Context context, String from, String buyState){
        Map<String, Object> body = new HashMap<>();
        // Two fixed keys; the caller passes the source and purchase state as plain strings.
        body.put("from", from);
        body.put("buyState", buyState);
        MobclickAgent.onEventObject(context, "course_detail", body);
    }

    /**
     *   箭头后面是k_v
     *
     * 课程包名称*->packageName,  课程包id*->packageId,type->type,genby->genby
     * */

    public static void eventObjectCourseDetailPayment(Context context, String packageName, String packageId, String type,String genby){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("type", type);
        // The event id is genby, so one method serves several payment events while the map keys
        // stay fixed.
        MobclickAgent.onEventObject(context, genby, body);
    }

    /**
     *   箭头后面是k_v
     *
     * 课程包名称*->packageName,  课程包id*->packageId,commentId*->commentId,genby->genby
     * */

    public static void eventObjectCourseDetailAllKey(Context context, String packageName, String packageId, String commentId,String genby){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        // commentId is added only when non-empty, so events without a comment carry just the two
        // package keys.
        if(!TextUtils.isEmpty(commentId)){
            body.put("commentId", commentId);
        }
        MobclickAgent.onEventObject(context, genby, body);
    }

    /**
     *   箭头后面是k_v
     *
     * from*->from,  type*->type,genby->genby
     * */

    public static void eventObjectFromType(Context context, String from, String type,String genby){
        Map<String, Object> body = new HashMap<>();
        body.put("from", from);
        body.put("type", type);
        // Event id again from genby; from and type are always put in, even when null.
        MobclickAgent.onEventObject(context, genby, body);
    }


    /**
     *
     * 课程包名称*->packageName,  课程包id*->packageId,视频id->videoId ,用户id->userId,视频时长*->duration,播放量*->playRate
     * */

    public static void eventObjectVideoPlay(Context context, String packageName, String packageId, String videoId, String userId,String duration, String playRate){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("videoId", videoId);
        body.put("userId", userId);
        body.put("duration", duration);
        body.put("playRate", playRate);
        // Six fixed keys; duration and playRate arrive as strings and are not parsed.
        MobclickAgent.onEventObject(context, "video_play", body);
    }

    /**
     *
     * 课程包名称*->packageName,  课程包id*->packageId,视频id->videoId
     * */

    public static void eventObjectVideoPlayOver(Context context, String packageName, String packageId, String videoId){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("videoId", videoId);
        // Three fixed keys marking a finished video.
        MobclickAgent.onEventObject(context, "video_play_over", body);
    }

    /**
     *
     * 包名称*->packageName,  包id*->packageId,课程名称*->courseName,课程id*->courseId,原视频名称*->videoName,视频id*->videoId
     * */

    public static void eventObjectVideoSwitch(Context context, String packageName, String packageId, String courseName, String courseId,String videoName, String videoId){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        // courseName alone decides whether both course keys go in, so a non-empty name with a null
        // courseId still adds courseId with null.
        if(!TextUtils.isEmpty(courseName)){
            body.put("courseName", courseName);
            body.put("courseId", courseId);
        }
        body.put("videoName", videoName);
        body.put("videoId", videoId);
        MobclickAgent.onEventObject(context, "video_switch", body);
    }

    /**
     *
     * 视频名称*->videoName,  视频id*->videoId,用户id*->userId
     * */

    public static void eventObjectVideoCommentSend(Context context, String videoName, String videoId, String userId){
        Map<String, Object> body = new HashMap<>();
        body.put("videoName", videoName);
        body.put("videoId", videoId);
        body.put("userId", userId);
        // Three fixed keys, always included.
        MobclickAgent.onEventObject(context, "video_comment_send", body);
    }

    /**
     *
     *  视频下载统计
     * */

    public static void eventObjectVideoDownload(Context context, String videoName, String videoId, String userId){
        Map<String, Object> body = new HashMap<>();
        body.put("videoName", videoName);
        body.put("videoId", videoId);
        body.put("userId", userId);
        // Same three keys as the comment-send event, but under video_download.
        MobclickAgent.onEventObject(context, "video_download", body);
    }


    /**
     *
     * type*->type, 课程包名称*->packageName,  课程包id*->packageId
     * */

    public static void eventObjectVideoTab(Context context, String type, String packageName, String packageId){
        // Keys go in a different order from the parameters, which has no effect on a HashMap.
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("type", type);
        MobclickAgent.onEventObject(context, "video_tab", body);
    }

    /**
     *
     *  视频id*->videoId, 用户id*->userId
     * */

    public static void eventObjectVideoPractise(Context context, String videoId, String userId){
        Map<String, Object> body = new HashMap<>();
        body.put("videoId", videoId);
        body.put("userId", userId);
        // Two fixed keys under video_practise.
        MobclickAgent.onEventObject(context, "video_practise", body);
    }

    /**
     *
     *  课程包名称 -> packageName,课程包ID -> packageId,课程状态*->state
     * */

    public static void eventObjectTaskFilterCconfirm(Context context, String packageName, String packageId, String state){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("state", state);
        // Three fixed keys under task_filter_confirm.
        MobclickAgent.onEventObject(context, "task_filter_confirm", body);
    }

    /**
     *
     * 类型*->type,    状态*->state
     * */

    public static void eventObjectTaskLink(Context context, String type, String state){
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("state", state);
        // Two fixed keys under task_link.
        MobclickAgent.onEventObject(context, "task_link", body);
    }

    /**
     *
     * 用户id->userid, 粉丝数->num，genby
     * */

    public static void eventObjectMineFollower(Context context, String userid, String num, String genby){
        Map<String, Object> body = new HashMap<>();
        body.put("userid", userid);
        body.put("num", num);
        // The event id comes from genby; num holds the follower count as a string.
        MobclickAgent.onEventObject(context, genby, body);
    }

    /**
     *
     * 用户id->userid, 试卷id->num 分类->classify
     * */

    public static void eventObjectTestDetail(Context context, String userid, String num, String classify){
        Map<String, Object> body = new HashMap<>();
        body.put("userid", userid);
        // Per the note above, num carries the test paper id, not a count.
        body.put("num", num);
        body.put("classify", classify);
        MobclickAgent.onEventObject(context, "test_detail", body);
    }

    /**
     *
     * 是否有优惠券->hasCoupon, 优惠券名称->couponName, 金额->price,类型->type,用户身份->userId
     * */

    public static void eventObjectOrderCoupon(Context context, String hasCoupon, String couponName, String price, String type, String userId){
        Map<String, Object> body = new HashMap<>();
        body.put("hasCoupon", hasCoupon);
        body.put("couponName", couponName);
        body.put("price", price);
        body.put("type", type);
        body.put("userId", userId);
        // Five fixed keys; hasCoupon is a string, so the caller picks its true/false wording.
        MobclickAgent.onEventObject(context, "order_coupon", body);
    }


    /**
     *
     * 支付宝、微信->way, 用户id->userId
     * */

    public static void eventObjectOrderPaymentWay(Context context, String way, String userId){
        Map<String, Object> body = new HashMap<>();
        body.put("way", way);
        body.put("userId", userId);
        // way holds the payment channel name given by the caller.
        MobclickAgent.onEventObject(context, "order_payment_way", body);
    }

    /**
     *
     * 章节id->chapterId,   章节名称->chapterName, 学习模式 -> mode, 题目数量 -> number
     * */

    public static void eventObjectChapterStart(Context context, String chapterId, String chapterName, String mode,String number){
        Map<String, Object> body = new HashMap<>();
        body.put("chapterId", chapterId);
        body.put("chapterName", chapterName);
        body.put("mode", mode);
        body.put("number", number);
        // number is the question count, passed as a string.
        MobclickAgent.onEventObject(context, "chapter_start", body);
    }

    /**
     *
     * 课程包名称*->packageName,  课程包id*->packageId,用户id->userId
     * */

    public static void eventObjectOrderPay(Context context, String packageName, String packageId, String userId, String msg, String genby){
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        body.put("packageId", packageId);
        body.put("userId", userId);
        // msg is added only when non-empty; the event id is genby.
        if(!TextUtils.isEmpty(msg)){
            body.put("msg", msg);
        }
        MobclickAgent.onEventObject(context, genby, body);
    }

    /**
     *
     * 用户id->userId,  课程包id*->packageId,genby ,都用这个
     * packageName 不上报
     * */

    public static void eventSecondaryOrderPay(Context context, String packageName, String userid, String packageId, String genby){
        // Writes the ids to logcat under tag dev before sending.
        Log.i("dev","userId  " +userid+"  packageId  " +packageId+"  eventId  "+genby);
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userid);
        body.put("packageId", packageId);
        MobclickAgent.onEventObject(context, genby, body);
    }


    /**
     * The most general form: one key/value pair sent under the event id gen, with no check on any
     * argument.
     */
    public static void eventObjectKey(Context context,String key,String value,String gen){
        Map<String,Object> body=new HashMap<>();
        body.put(key,value);
        MobclickAgent.onEventObject(context,gen,body);
    }

}
