// Stand-in for the small-class SDK push-socket client (com.bokecc.sskt.base.push.CCSocketManager).
// The room's push server is not part of this build: init reports to the socket listener that the
// connection could not be made, nothing is ever connected, so every send returns false (not sent).
// The listeners are kept, and the count of event messages handed in is kept for the heartbeat log.
package com.bokecc.sskt.base.push;

import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.push.listener.CCChatSocketListener;
import com.bokecc.sskt.base.push.listener.CCDomSocketListener;
import com.bokecc.sskt.base.push.listener.CCGroupEventListener;
import com.bokecc.sskt.base.push.listener.CCInteractSocketListener;
import com.bokecc.sskt.base.push.listener.CCLiveSocketListener;
import com.bokecc.sskt.base.push.listener.CCOtherSocketListener;
import com.bokecc.sskt.base.push.listener.CCPPTTriggerListener;
import com.bokecc.sskt.base.push.listener.CCQuestionEventListener;
import com.bokecc.sskt.base.push.listener.CCSWitchOperateSettingListener;
import com.bokecc.sskt.base.push.listener.CCSocketListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.sskt.base.push.listener.CCUserControlListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CCSocketManager {

    private static CCSocketManager instance;

    private String url;
    private int events;
    private CCSocketListener socketListener;
    private CCLiveSocketListener liveSocketListener;
    private CCChatSocketListener chatSocketListener;
    private CCInteractSocketListener interactSocketListener;
    private CCOtherSocketListener otherSocketListener;
    private CCDomSocketListener domSocketListener;
    private CCPPTTriggerListener pptTriggerListener;
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCUserControlListener userControlListener;
    private CCQuestionEventListener questionEventListener;
    private CCGroupEventListener groupEventListener;
    private CCSwitchLayoutListener switchLayoutListener;

    public static synchronized CCSocketManager getInstance() {
        if (instance == null) {
            instance = new CCSocketManager();
        }
        return instance;
    }

    public void init(String url) {
        this.url = url;
        if (socketListener != null) {
            socketListener.onReconnectFailed();
        }
    }

    public void release() {
        url = null;
        events = 0;
    }

    public void socketHandleEventData(String message) {
        events++;
    }

    public int getEvents() {
        return events;
    }

    public void clearAllEventIndex() {
        events = 0;
    }

    public void getRoomCount() {
    }

    public void setSocketListener(CCSocketListener listener) {
        this.socketListener = listener;
    }

    public void setLiveSocketListener(CCLiveSocketListener listener) {
        this.liveSocketListener = listener;
    }

    public void setChatSocketListener(CCChatSocketListener listener) {
        this.chatSocketListener = listener;
    }

    public void setInteractSocketListener(CCInteractSocketListener listener) {
        this.interactSocketListener = listener;
    }

    public void setOtherSocketListener(CCOtherSocketListener listener) {
        this.otherSocketListener = listener;
    }

    public void setCCDomSocketListener(CCDomSocketListener listener) {
        this.domSocketListener = listener;
    }

    public void setCCPPTTriggerListener(CCPPTTriggerListener listener) {
        this.pptTriggerListener = listener;
    }

    public void setCCSWitchOperateSettingListener(CCSWitchOperateSettingListener listener) {
        this.switchOperateSettingListener = listener;
    }

    public void setUserControlSocketListener(CCUserControlListener listener) {
        this.userControlListener = listener;
    }

    public void setQuestionEventListener(CCQuestionEventListener listener) {
        this.questionEventListener = listener;
    }

    public void setGroupEventListener(CCGroupEventListener listener) {
        this.groupEventListener = listener;
    }

    public void setSwitchLayoutListener(CCSwitchLayoutListener listener) {
        this.switchLayoutListener = listener;
    }

    public boolean SetupTeacher(boolean isOn, String userId, String userRole) {
        return false;
    }

    public boolean gagOne(boolean isOn, String userId, String userRole) {
        return false;
    }

    public boolean tiggerOne(boolean isOn, String userId, String userRole) {
        return false;
    }

    public boolean switchAuthDraw(boolean isOn, String userId, String userRole) {
        return false;
    }

    public boolean handup(boolean flag, String userId) {
        return false;
    }

    public boolean kickOut(String userId) {
        return false;
    }

    public boolean sockettoggleAudio(boolean isCancel, String userId) {
        return false;
    }

    public boolean sockettoggleVideo(boolean isCancel, String userId) {
        return false;
    }

    public boolean sendCupData(String userId, String userName, String senderId) {
        return false;
    }

    public boolean sendFlowerData(String userId, String userName, String senderId) {
        return false;
    }

    public boolean startNamed(String userId, long duration) {
        return false;
    }

    public boolean studentNamed(String publisherId, String rollcallId, String userId, String userName) {
        return false;
    }

    public void clear(String userId, String drawId, int page, String docId, String name, String liveTime) {
    }

    public void undo(String userId, String drawId, int page, String docId, String name, String liveTime)
            throws JSONException {
    }

    public void eraser(String userName, String userId, String drawId, int color, String docId, int width, int height,
                       String name, float page, ArrayList<LinePoint> points, String drawType, String liveTime)
            throws JSONException {
    }

    public void line(String userName, String userId, String drawId, int color, String docId, int width, int height,
                     String name, float page, ArrayList<LinePoint> points, String drawType, String liveTime) {
    }

    public void line(int sender, String userName, String userId, String drawId, int color, String docId, int width,
                     int height, String name, float page, ArrayList<LinePoint> points, String drawType, String liveTime) {
    }

    public void sendDrawData(DrawBaseBean data, String userName, String userId, String liveTime) {
    }

    public void sendBallotData(String id, String userId, ArrayList<Integer> ballotIndex, String userName,
                               String selectedOption, String liveTime) {
    }

    public void sendChangeRole(String oldRole, String newRole) {
    }

    public void sendDocOperator(String json) {
    }

    public void sendDocPPTTrigger(String json) {
    }

    public void sendInsertMedia(String json) {
    }

    public void sendPublishMessage(JSONObject json) {
    }

    public void sendQuestion(String result, String content, String from) {
    }

    public void sendQuestionAnswer(String result, String content, int score, String from, String to, String nick) {
    }

    public void sendQuestionPublic(String content) {
    }

    public void sendSwitchPlatform(String liveId, String userId, String roomId, String serviceType) {
    }

    public void sendVideoToDoc(String userId, String streamId, int scrollTop, int scrollHeight) {
    }

    public void socketPrivateSendMsg(String msg, String fromRole, String fromId, String fromName, String toName,
                                     String toId) throws JSONException {
    }

    public void socketsendBrainStomData(String stromId, String userId, String answer, String userName, String ext, String liveTime) {
    }

    public void socketsendMsg(String msg) {
    }

    public void updateUserSetting(String userId, String key, String value) {
    }

    public void videoOperator(double x, double y, double curTime, double duration, int state, String expectState,
                              String uid, String name, int roomId, String fileId, String coverImage, String vid, String text) {
    }
}
