/*
 * Loads a room's configuration with an HTTP GET and maps the JSON body into one CCRoomConfig. The
 * result goes to a callback held in this class's own field rather than one handed to the base
 * constructor. onParserBody reads top-level flags, nested settings objects and the running
 * interactive activities. It works out how many seconds each timed activity has left from the
 * server's system_time, then copies everything onto the config. Success and failure are forwarded
 * to the callback when it is not null, and cancel does nothing.
 */
package com.bokecc.sskt.base.common.network;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCGroupConfig;
import com.bokecc.sskt.base.bean.CCInteractiveInfo;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.bean.CCPracticeInfo;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.bean.CustomFeedBackInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.WhiteBoardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCGetRoomConfigRequest extends CCBaseRequest implements RequestListener {
    /**
     * Kept here because the constructor makes no super(callback) call; the success and failure
     * handlers use only this field.
     */
    private CCRequestCallback<CCRoomConfig> roomConfigCallback;

    public CCGetRoomConfigRequest(String roomId, CCRequestCallback<CCRoomConfig> roomConfigCallback) {
        this.roomConfigCallback = roomConfigCallback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roomId", roomId);
        String url = NetConfig.GET_ROOM_CONFIG;
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyObject) throws Exception {
        String backgroundUrl = bodyObject.optString("background_url");
        // Each boolean flag is true only when its key holds 1. A value of 0, any other number, or
        // a missing key (optInt gives 0) yields false.
        boolean allowHands = (bodyObject.optInt("allow_hands") == 1);
        boolean allowFeedback = (bodyObject.optInt("allow_feedback") == 1);
        JSONObject customFeedbackJson = bodyObject.optJSONObject("custom_feedback");
        // Built even when custom_feedback is absent, in which case the constructor receives null.
        CustomFeedBackInfo customFeedBackInfo = new CustomFeedBackInfo(customFeedbackJson);
        boolean allowPageSwitch = (bodyObject.optInt("allow_page_switch") == 1);
        String backgroundColor = bodyObject.optString("background_color");
        int dp_renderer_timeout = bodyObject.optInt("dp_renderer_timeout");
        int roomMode = bodyObject.optInt("room_mode");
        boolean disabledTalkerVideo = (bodyObject.optInt("disabled_talker_video") == 1);
        boolean disabledTalkerAudio = (bodyObject.optInt("disabled_talker_audio") == 1);
        // interactive_info is optional; a response without it is parsed as if it were empty.
        JSONObject interactiveInfo = bodyObject.optJSONObject("interactive_info");
        if (interactiveInfo == null) {
            interactiveInfo = new JSONObject();
        }

        // Used as "now" for the countdowns below, so the device clock plays no part in them.
        long systemTime = bodyObject.optLong("system_time");

        //处理点名
        JSONObject rollCall = interactiveInfo.optJSONObject("roll_call");
        boolean showCallNameDialog = false;
        int rollCallCutDown = 0;
        // Always non-null; its fields stay at their defaults when no roll call is present.
        NamedInfo namedInfo = new NamedInfo();

        if (null != rollCall) {
            namedInfo.setDuration(rollCall.optInt("duration"));
            namedInfo.setPublisherId(rollCall.optString("publisher_id"));
            namedInfo.setRollcallId(rollCall.optString("id"));
            showCallNameDialog = (rollCall.optInt("allow_late_switch") == 1);
            // Seconds left is duration minus elapsed seconds. For example, duration 60 with
            // start_time 15000 below system_time gives 60 − 15 = 45. This value is stored without
            // clamping, so it can be negative.
            rollCallCutDown = rollCall
                    .optInt("duration") - (int) ((systemTime - rollCall.optLong("start_time")) / 1000);
        }

        //白板
        JSONObject whiteboard = interactiveInfo.optJSONObject("whiteboard");
        // Stays null when no whiteboard activity is present, and its countdown then stays 0.
        WhiteBoardInfo whiteBoardInfo = null;
        int whiteBoardCutDown = 0;
        if (null != whiteboard) {
            whiteBoardInfo = new WhiteBoardInfo(whiteboard);
            whiteBoardCutDown =
                    whiteBoardInfo.getDuration() - (int) ((systemTime - whiteBoardInfo.getStart_time()) / 1000);
        }

        //抢答器
        JSONObject rushAnswerObject = interactiveInfo.optJSONObject("rush_answer");
        // Null when no rush answer object is present.
        CCRushAnswerInfo rushAnswerInfo = null;
        int rushViewDuration = 0;
        if (null != rushAnswerObject) {
            long starttime = rushAnswerObject.optLong("start_time");
            rushAnswerInfo = new CCRushAnswerInfo();
            rushAnswerInfo.setStatus(rushAnswerObject.optInt("status"));
            rushAnswerInfo.setRushAnswerId(rushAnswerObject.optString("id"));
            rushAnswerInfo.setDuration(rushAnswerObject.optInt("duration"));
            // The room id comes from the CCAtlasClient singleton, not from the roomId this request
            // was built with.
            rushAnswerInfo.setRoomId(CCAtlasClient.getInstance().getRoomId());
            // Uses the same remaining-time formula as the roll call, but the result is clamped to
            // 0 when stored.
            rushViewDuration = (rushAnswerObject.optInt("duration") - (int) ((systemTime - starttime) / 1000));
        }

        boolean live = (bodyObject.optInt("living_mode") == 1);
        int pageLayout = bodyObject.optInt("page_layout");
        String set_main = bodyObject.optString("set_main");
        SetMain setMain = null;
        // SetMain is built only for a non-empty set_main string; an empty or missing value leaves
        // it null.
        if (!TextUtils.isEmpty(set_main)) {
            setMain = new SetMain(set_main);
        }
        int wheat_condition = bodyObject.optInt("wheat_condition");
        boolean roomBackground = (bodyObject.optInt("switch_background") == 1);
        boolean privateChat = (bodyObject.optInt("private_chat") == 1);
        boolean question_answer = (bodyObject.optInt("question_answer") == 1);
        boolean isMirror = (bodyObject.optInt("mirror_mode") == 1);
        boolean isAutoUp = (bodyObject.optInt("auto_up") == 1);

        // The assist camera flag needs operate_settings to exist and its assistCamera to be 1.
        // pipPermission likewise needs its key present and equal to 1.
        boolean isCanAssistCamera = (bodyObject.has("operate_settings") && bodyObject.optJSONObject("operate_settings").optInt("assistCamera") == 1);
        boolean pipPermission = (bodyObject.has("pic_in_pic_permission") && bodyObject.optInt("pic_in_pic_permission") == 1);
        JSONObject operateSettings = bodyObject.optJSONObject("operate_settings");
        // Falls back to an empty string when operate_settings is missing.
        String cameraAngle = operateSettings != null ? operateSettings.optString("assistCameraAngle") : "";

        JSONObject version_info = bodyObject.optJSONObject("version_info");
        // Version and practice info are always non-null objects, left with default fields when
        // their JSON is absent.
        CCVersionInfo ccVersionInfo = new CCVersionInfo();
        if (version_info != null) {
            ccVersionInfo.setVersionCheck(version_info.optInt("version_check"));
            ccVersionInfo.setUpdateDesc(version_info.optString("update_desc"));
        }

        JSONObject practice_info = bodyObject.optJSONObject("practice_info");
        CCPracticeInfo ccPracticeInfo = new CCPracticeInfo();
        if (practice_info != null) {
            ccPracticeInfo.setStartTime(practice_info.optLong("start_time"));
            ccPracticeInfo.setRoomPracticingStatus(practice_info.optInt("room_practicing_status"));
            ccPracticeInfo.setTeacherSubUserId(practice_info.optString("teacher_sub_user_id"));
            ccPracticeInfo.setStatus(practice_info.optInt("status"));
        }

        // Read again without the empty fallback, so the dice fields are set only when
        // interactive_info really exists.
        JSONObject interactive_info = bodyObject.optJSONObject("interactive_info");
        CCInteractiveInfo cCInteractiveInfo = new CCInteractiveInfo();
        if (interactive_info != null) {
            cCInteractiveInfo.setDice_activity_id(interactive_info.optString("dice_activity_id"));
            cCInteractiveInfo.setDice_activity_status(interactive_info.optInt("dice_activity_status"));
        }

        JSONObject count_class_over = bodyObject.optJSONObject("count_class_over");
        // Unlike version and practice info, this stays null when count_class_over is absent, so
        // readers of the config must check for null.
        CCCountClassOverInfo ccCountClassOverInfo = null;
        if (count_class_over != null) {
            ccCountClassOverInfo = new CCCountClassOverInfo();
            ccCountClassOverInfo
                    .setClassover_time_open((count_class_over.optInt("classover_time_open") == 1));
            ccCountClassOverInfo.setClassover_time(count_class_over.optInt("classover_time"));
            ccCountClassOverInfo.setClassover_tips(count_class_over.optString("classover_tips"));
            ccCountClassOverInfo.setEnd_time(count_class_over.optLong("end_time"));
        }

        // Passed on as raw JSON, which may be null.
        JSONObject preview_document = bodyObject.optJSONObject("preview_document");
        int assistant_stealth = bodyObject.optInt("assistant_stealth");
        int in_out_sound = bodyObject.optInt("in_out_sound");

        CCRoomConfig roomConfig = new CCRoomConfig();
        roomConfig.setSwitch_background(roomBackground);
        roomConfig.setQuestion_answer(question_answer);
        roomConfig.setVersionInfo(ccVersionInfo);
        roomConfig.setPracticeInfo(ccPracticeInfo);
        roomConfig.setBackground_url(backgroundUrl);
        roomConfig.setBackground_color(backgroundColor);
        roomConfig.setMirror(isMirror);
        roomConfig.setAutoUpMic(isAutoUp);
        roomConfig.setAssistCamera(isCanAssistCamera);
        roomConfig.setPipPermission(pipPermission);
        roomConfig.setWhiteboardType(bodyObject.optInt("whiteboard_type"));
        roomConfig.setCameraAngle(cameraAngle);
        roomConfig.setGroup_status(bodyObject.optInt("group_status"));

        roomConfig.setcCInteractiveInfo(cCInteractiveInfo);
        roomConfig.setCcCountClassOverInfo(ccCountClassOverInfo);
        roomConfig.setPreview_document(preview_document);
        // Translate and stream separation follow the same equals-1 rule as the flags above.
        roomConfig.setTranslate((bodyObject.optInt("translate")) == 1);
        roomConfig.setStream_separate((bodyObject.optInt("stream_separate")) == 1);

        roomConfig.setIn_out_sound(in_out_sound);
        roomConfig.setPrivate_chat(privateChat);
        roomConfig.setWheat_condition(wheat_condition);

        roomConfig.setStartLive(live);
        roomConfig.setDp_renderer_timeout(dp_renderer_timeout);
        roomConfig.setRoom_mode(roomMode);
        roomConfig.setAllow_page_switch(allowPageSwitch);
        roomConfig.setAllow_hands(allowHands);

        JSONObject logger_config = bodyObject.optJSONObject("logger_config");
        // page_change_switch is written only when logger_config exists; otherwise the config keeps
        // its own value. Font size and the low stream below work the same way.
        if (logger_config != null) {
            roomConfig.setPage_change_switch((logger_config.optInt("page_change_switch")) == 1);
        }

        // 是否进行优音
        roomConfig.setSound_quality((bodyObject.optInt("sound_quality")) == 1);
        roomConfig.setWhiteboard_page(bodyObject.optInt("whiteboard_page"));
        roomConfig.setAssistant_stealth(assistant_stealth);
        roomConfig.setPage_layout(pageLayout);
        roomConfig.setSetMain(setMain);
        roomConfig.setRushAnswerInfo(rushAnswerInfo);
        roomConfig.setShowCallNameDialog(showCallNameDialog);
        roomConfig.setRollCallCutDownDuration(rollCallCutDown);
        // Negative remaining times are raised to 0 for the rush answer and whiteboard countdowns.
        roomConfig.setRushViewDuration(Math.max(rushViewDuration, 0));
        roomConfig.setWhiteBoardInfo(whiteBoardInfo);
        roomConfig.setWhiteBoardCutDownDuration(Math.max(whiteBoardCutDown, 0));
        // Always non-null. parse and the cutdown time are applied only when group_info is present,
        // with system_time as the reference.
        CCGroupConfig groupConfig = new CCGroupConfig();
        if (bodyObject.has("group_info")) {
            groupConfig.parse(bodyObject.optJSONObject("group_info"));
            groupConfig.setCutdown_time(systemTime);
        }
        roomConfig.setGroupConfig(groupConfig);
        roomConfig.setDisabled_talker_audio(disabledTalkerAudio);
        roomConfig.setDisabled_talker_video(disabledTalkerVideo);
        roomConfig.setNamedInfo(namedInfo);
        roomConfig.setAllow_feedback(allowFeedback);
        roomConfig.setCustomFeedBackInfo(customFeedBackInfo);

        JSONObject chat_setting = bodyObject.optJSONObject("chat_setting");
        if (chat_setting != null) {
            roomConfig.setFont_size(chat_setting.optInt("font_size"));
        }

        JSONObject low_stream = bodyObject.optJSONObject("low_stream");
        if (low_stream != null) {
            CCLowStream lowStream = new CCLowStream();
            // Width, height, fps and bitrate are kept as strings, as read.
            lowStream.setWidth(low_stream.optString("width"));
            lowStream.setHeight(low_stream.optString("height"));
            lowStream.setFps(low_stream.optString("fps"));
            lowStream.setBitrate(low_stream.optString("bitrate"));
            roomConfig.setLowStream(lowStream);
        }
        return roomConfig;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        Tools.log("DocHistoryRequest", "onRequestSuccess");
        if (roomConfigCallback != null) {
            // The cast relies on obj being the CCRoomConfig that onParserBody returns.
            roomConfigCallback.onSuccess((CCRoomConfig) obj);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        Tools.log("DocHistoryRequest", "onRequestFailed=" + code);
        if (roomConfigCallback != null) {
            roomConfigCallback.onFailure(code, message);
        }
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object body) {
        // Returns false for every result code and changes no state.
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

}
