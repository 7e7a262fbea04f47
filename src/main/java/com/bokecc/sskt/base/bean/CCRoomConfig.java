/*
 * Stores the classroom settings of one room as plain fields with getters and setters: feature
 * switches, layout and mode codes, countdown lengths, background and camera options, and nested
 * records for rush answers, roll call, feedback, grouping, practice, whiteboard and low stream.
 * Instances are Java-serializable; default serialization covers every non-transient field, and the
 * custom writeObject and readObject pair adds the preview document as a string after those fields.
 * Integer settings use the codes listed beside each field, and nothing here checks that a value
 * lies within that list.
 */
package com.bokecc.sskt.base.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CCRoomConfig implements Serializable {

    private boolean pipPermission;//画中画
    private boolean assistCamera;//功能开关中的辅助摄像头
    private boolean autoUpMic;//自动上麦
    private String background_url;//背景图
    private String background_color;//背景颜色
    private boolean mirror; //是否镜像显示(PC端)
    private String cameraAngle;//辅助摄像头和麦克风角度
    private boolean stream_separate;//双流分离
    private int group_status;//分组学习

    private CCCountClassOverInfo ccCountClassOverInfo;

    /**
     * Transient, so default serialization skips it; writeObject saves its text and readObject
     * parses that text into a new object, and this pair is the only way the value survives a
     * serialize and deserialize round trip.
     */
    private transient JSONObject preview_document;//预习课件信息

    private boolean translate;//翻译
    private boolean page_change_switch = false;//页面切换 false 不锁定 true 锁定
    private boolean sound_quality = false;//音质切换 false 流畅  true 高质
    private int assistant_stealth = 0;//助教隐身 0 正常 1 不见助教 2 不见所有人
    private int in_out_sound = 0;//入场提示音 0 所有人 1 教师 2 不播放
    private boolean question_answer = false;//问答(消息记录)开闭
    private boolean switch_background = false;//切换背景
    private boolean private_chat = false;//私聊
    private int wheat_condition = 0;//上麦条件 0 所有人 1 只限老师 2 学生如何邀请 3 老师如何邀请
    private int page_layout = 0;//分屏设置 0 平铺 1 放大 2 只显示主讲音视频 3 主视窗只显示音视频 4 主视窗只显示课件 5 主视频只显示音频
    /**
     * Starts at -1, while the other int settings start at 0, so a stored 0 and an untouched value
     * can be told apart.
     */
    private int font_size = -1;//课件文档字体大小
    /**
     * Read and written through getRushViewDuration and setRushViewDuration, whose names drop the
     * CutDown part.
     */
    private int rushViewCutDownDuration;//抢答倒计时时间
    private int whiteBoardCutDownDuration;//手写板时间
    private CCRushAnswerInfo rushAnswerInfo;//正在执行的抢答信息
    /**
     * Fields whose names start with is get accessors such as isStartLive and setStartLive; the
     * same pattern holds for isShowRushAnswer and isShowCallNameDialog.
     */
    private boolean isStartLive;//是否开始了直播
    private boolean isShowRushAnswer;//是否显示抢答的好框
    /**
     * Its getter is isDp_renderer_timeout, which returns this int unchanged; the setter keeps the
     * field name as its stem.
     */
    private int dp_renderer_timeout;//教师视频渲染失败的超时时间
    private SetMain setMain;
    /**
     * Reached through getGroupConfig and setGroupConfig rather than accessors named after the
     * field.
     */
    private CCGroupConfig ccGroupConfig;//分组配置

    private CCInteractiveInfo cCInteractiveInfo;

    /**
     * Accessor names keep the field's cC prefix, giving getcCInteractiveInfo and
     * setcCInteractiveInfo.
     */
    public CCInteractiveInfo getcCInteractiveInfo() {
        return cCInteractiveInfo;
    }

    public void setcCInteractiveInfo(CCInteractiveInfo cCInteractiveInfo) {
        this.cCInteractiveInfo = cCInteractiveInfo;
    }

    private CCPracticeInfo practiceInfo;//练习题

    public CCPracticeInfo getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(CCPracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public CCVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(CCVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
    private CCVersionInfo versionInfo;//版本信息
    /**
     * 手写板
     */
    private WhiteBoardInfo whiteBoardInfo;

    public WhiteBoardInfo getWhiteBoardInfo() {
        return whiteBoardInfo;
    }

    public void setWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        this.whiteBoardInfo = whiteBoardInfo;
    }

    public int getWhiteBoardCutDownDuration() {
        return whiteBoardCutDownDuration;
    }

    public void setWhiteBoardCutDownDuration(int whiteBoardCutDownDuration) {
        this.whiteBoardCutDownDuration = whiteBoardCutDownDuration;
    }

    /**
     * 禁用教师视频，发布的时候也不会发布音视频
     */
    private boolean disabled_talker_video;
    /**
     * 禁用教师音频
     */
    private boolean disabled_talker_audio;

    /**
     * 云课堂服务器返回进入教室的房间模式
     * 房间模式 0:普通模式 1:清屏模式 2:一对一双师 3:一对一插班 4:一对一班课
     */
    private int room_mode;
    /**
     * 点名中
     */
    private boolean isShowCallNameDialog;

    /**
     * 课堂点名倒计时时长
     */
    private int rollCallCutDownDuration;
    /**
     * 点名参赛人的状态信息
     */
    private NamedInfo namedInfo;
    /**
     * 禁止翻页
     */
    private boolean allow_page_switch = false;//屏蔽翻页
    /**
     * 举手
     */
    private boolean allow_hands = false;//屏蔽举手
    /**
     * 反馈
     */
    private boolean allow_feedback = false;//反馈开关
    /**
     * 反馈信息
     */
    private CustomFeedBackInfo customFeedBackInfo;
    public SetMain getSetMain() {
        return setMain;
    }
    public void setSetMain(SetMain setMain) {
        this.setMain = setMain;
    }
    public int getPage_layout() {
        return page_layout;
    }
    public void setPage_layout(int page_layout) {
        this.page_layout = page_layout;
    }
    public boolean isStartLive() {
        return isStartLive;
    }
    public void setStartLive(boolean startLive) {
        isStartLive = startLive;
    }
    public int isDp_renderer_timeout() {
        return dp_renderer_timeout;
    }
    public void setDp_renderer_timeout(int dp_renderer_timeout) {
        this.dp_renderer_timeout = dp_renderer_timeout;
    }
    public CCRushAnswerInfo getRushAnswerInfo() {
        return rushAnswerInfo;
    }
    public void setRushAnswerInfo(CCRushAnswerInfo rushAnswerInfo) {
        this.rushAnswerInfo = rushAnswerInfo;
    }
    public boolean isShowRushAnswer() {
        return isShowRushAnswer;
    }
    public void setShowRushAnswer(boolean showRushAnswer) {
        isShowRushAnswer = showRushAnswer;
    }

    public int getRushViewDuration() {
        return rushViewCutDownDuration;
    }

    public void setRushViewDuration(int rushViewCutDownDuration) {
        this.rushViewCutDownDuration = rushViewCutDownDuration;
    }

    public boolean isDisabled_talker_video() {
        return disabled_talker_video;
    }

    public void setDisabled_talker_video(boolean disabled_talker_video) {
        this.disabled_talker_video = disabled_talker_video;
    }

    public boolean isDisabled_talker_audio() {
        return disabled_talker_audio;
    }

    public void setDisabled_talker_audio(boolean disabled_talker_audio) {
        this.disabled_talker_audio = disabled_talker_audio;
    }

    public int getRoom_mode() {
        return room_mode;
    }

    public void setRoom_mode(int room_mode) {
        this.room_mode = room_mode;
    }

    public boolean isShowCallNameDialog() {
        return isShowCallNameDialog;
    }

    public void setShowCallNameDialog(boolean showCallNameDialog) {
        isShowCallNameDialog = showCallNameDialog;
    }

    public int getRollCallCutDownDuration() {
        return rollCallCutDownDuration;
    }

    public void setRollCallCutDownDuration(int rollCallCutDownDuration) {
        this.rollCallCutDownDuration = rollCallCutDownDuration;
    }

    public NamedInfo getNamedInfo() {
        return namedInfo;
    }

    public void setNamedInfo(NamedInfo namedInfo) {
        this.namedInfo = namedInfo;
    }

    public boolean isAllow_page_switch() {
        return allow_page_switch;
    }

    public void setAllow_page_switch(boolean allow_page_switch) {
        this.allow_page_switch = allow_page_switch;
    }

    public boolean isAllow_hands() {
        return allow_hands;
    }

    public void setAllow_hands(boolean allow_hands) {
        this.allow_hands = allow_hands;
    }

    public boolean isAllow_feedback() {
        return allow_feedback;
    }

    public void setAllow_feedback(boolean allow_feedback) {
        this.allow_feedback = allow_feedback;
    }

    public CustomFeedBackInfo getCustomFeedBackInfo() {
        return customFeedBackInfo;
    }

    public void setCustomFeedBackInfo(CustomFeedBackInfo customFeedBackInfo) {
        this.customFeedBackInfo = customFeedBackInfo;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    /**
     * whiteboardType is declared just below these accessors; it has no initializer, so it reads 0
     * until set.
     */
    public int getWhiteboardType() {
        return whiteboardType;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    /**
     * 白板类型
     */
    private int whiteboardType;

    public boolean isAutoUpMic() {
        return autoUpMic;
    }

    public void setAutoUpMic(boolean autoUpMic) {
        this.autoUpMic = autoUpMic;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
    /**
     * These three boolean accessors use the get prefix instead of is, unlike the other boolean
     * flags in this class.
     */
    public boolean getStream_separate() {
        return stream_separate;
    }

    public void setStream_separate(boolean stream_separate) {
        this.stream_separate = stream_separate;
    }
    public boolean getAssistCamera() {
        return assistCamera;
    }
    public void setAssistCamera(boolean assistCamera) {
        this.assistCamera = assistCamera;
    }
    public boolean getPipPermission() {
        return pipPermission;
    }
    /**
     * The parameter is named httpPipPermission but the value goes straight into pipPermission with
     * no conversion.
     */
    public void setPipPermission(boolean httpPipPermission) {
        this.pipPermission = httpPipPermission;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public CCCountClassOverInfo getCcCountClassOverInfo() {
        return ccCountClassOverInfo;
    }

    public void setCcCountClassOverInfo(CCCountClassOverInfo ccCountClassOverInfo) {
        this.ccCountClassOverInfo = ccCountClassOverInfo;
    }

    /**
     * Returns the stored reference itself, so edits to the returned object change this config;
     * after deserialization it is a fresh object parsed from the saved string.
     */
    public JSONObject getPreview_document() {
        return preview_document;
    }

    public void setPreview_document(JSONObject preview_document) {
        this.preview_document = preview_document;
    }

    /**
     * Called by Java serialization: writes all non-transient fields first, then the preview
     * document as one extra object. readObject reads in exactly that order, so anything added here
     * has to be read at the same position there, or the stream falls out of step.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Only the text goes into the stream; a null document is written as null so the reader
        // restores null rather than an empty object.
        out.writeObject(preview_document == null ? null : preview_document.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The cast relies on writeObject having put a String or null at this position; any other
        // type throws ClassCastException.
        String doc = (String) in.readObject();
        try {
            // For example the saved text {"page":2} is parsed into a JSONObject holding page with
            // value 2, and a null string leaves the document null.
            preview_document = doc == null ? null : new JSONObject(doc);
        } catch (JSONException e) {
            // The JSONException becomes an InvalidObjectException, which is an IOException, so the
            // failure fits the method's declared exceptions; only the message is carried over, not
            // the cause.
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isPage_change_switch() {
        return page_change_switch;
    }

    public void setPage_change_switch(boolean page_change_switch) {
        this.page_change_switch = page_change_switch;
    }

    public boolean isSound_quality() {
        return sound_quality;
    }

    /**
     * Backed by whiteboard_page, declared just below, which stays 0 until set.
     */
    public int getWhiteboard_page() {
        return whiteboard_page;
    }

    public void setWhiteboard_page(int whiteboard_page) {
        this.whiteboard_page = whiteboard_page;
    }

    private int whiteboard_page;//主白板页面

    public void setSound_quality(boolean sound_quality) {
        this.sound_quality = sound_quality;
    }

    public int getAssistant_stealth() {
        return assistant_stealth;
    }

    public void setAssistant_stealth(int assistant_stealth) {
        this.assistant_stealth = assistant_stealth;
    }

    public int getIn_out_sound() {
        return in_out_sound;
    }

    public void setIn_out_sound(int in_out_sound) {
        this.in_out_sound = in_out_sound;
    }

    public boolean isQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(boolean question_answer) {
        this.question_answer = question_answer;
    }

    public boolean isSwitch_background() {
        return switch_background;
    }

    public void setSwitch_background(boolean switch_background) {
        this.switch_background = switch_background;
    }

    public boolean isPrivate_chat() {
        return private_chat;
    }

    public void setPrivate_chat(boolean private_chat) {
        this.private_chat = private_chat;
    }

    public int getWheat_condition() {
        return wheat_condition;
    }

    public void setWheat_condition(int wheat_condition) {
        this.wheat_condition = wheat_condition;
    }


    private CCLowStream lowStream;

    /**
     * Stores the given reference without copying, so getGroupConfig hands back the same object and
     * changes made through either side are visible to both.
     */
    public void setGroupConfig(CCGroupConfig mCCGroupConfig) {
        this.ccGroupConfig= mCCGroupConfig;
    }

    public CCGroupConfig getGroupConfig() {
        return ccGroupConfig;
    }


    public CCLowStream getLowStream() {
        return lowStream;
    }
    public void setLowStream(CCLowStream lowStream) {
        this.lowStream = lowStream;
    }
}
