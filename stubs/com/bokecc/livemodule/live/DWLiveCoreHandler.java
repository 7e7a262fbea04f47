// Stand-in for com.bokecc.livemodule.live.DWLiveCoreHandler (the CC live UI module, not served):
// the live room's hub between the SDK entry DWLive and the room's views. It hands DWLive itself as
// the listener, answers the room's questions from what DWLive holds (room, viewer, template,
// interaction settings) and passes the room events on to the views that registered. Mic-connect
// (RTC) is not rebuilt: the room never offers it.
package com.bokecc.livemodule.live;

import android.content.Context;

import com.bokecc.livemodule.DWApplication;
import com.bokecc.livemodule.login.LoginStatusListener;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily created shared instance (getInstance is synchronized) keeps a list of room listeners
 * without duplicates, and each room event loops over a copy of that list, so a view may add or
 * remove itself while it is being told; onStreamEnd and onLiveStop both reach the listeners as
 * onStreamEnd. start must run before any events arrive, because it registers this hub with DWLive.
 * destroy clears the room, red-packet and barrage listeners before destroying DWLive. isAllowRtc,
 * isRtcing, isVideoRtc and isMultiStreamMode always return false, disConnectSpeak does nothing,
 * getLoginStatusListener gives null, and a JSONException from a question or a red-packet body is
 * rethrown as IllegalArgumentException.
 */
public class DWLiveCoreHandler implements DWLiveListener {

    /** What the room's views hear from the room; each view overrides what it shows. */
    public interface RoomEventListener {
        default void onPublicChatMessage(ChatMessage message) {
        }

        default void onQuestion(Question question) {
        }

        default void onAnswer(Answer answer) {
        }

        default void onStreamStart() {
        }

        default void onStreamEnd() {
        }

        default void onAnnouncement(boolean isRemove, String announcement) {
        }

        default void onUserCount(int count) {
        }

        default void onKickOut() {
        }
    }

    private static DWLiveCoreHandler instance;
    private final List<RoomEventListener> roomListeners = new ArrayList<>();
    private DWLiveRedPacketListener redPacketListener;
    private DWLiveBarrageListener barrageListener;

    private DWLiveCoreHandler() {
    }

    public static synchronized DWLiveCoreHandler getInstance() {
        if (instance == null) {
            instance = new DWLiveCoreHandler();
        }
        return instance;
    }

    public void addRoomEventListener(RoomEventListener listener) {
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    public void removeRoomEventListener(RoomEventListener listener) {
        roomListeners.remove(listener);
    }

    public void setDwLiveRedPacketListener(DWLiveRedPacketListener listener) {
        this.redPacketListener = listener;
    }

    public void setDwLiveBarrageListener(DWLiveBarrageListener listener) {
        this.barrageListener = listener;
    }

    /** The stand-in has no login screen of its own that would listen. */
    public LoginStatusListener getLoginStatusListener() {
        return null;
    }

    /** Starts the room: DWLive reports to this hub from now on. */
    public void start(Context context) {
        DWApplication.setContext(context);
        DWLive.getInstance().setDWLivePlayParams(this, context);
        DWLive.getInstance().start(context);
    }

    public void stop() {
        DWLive.getInstance().stop();
    }

    public void destroy() {
        roomListeners.clear();
        redPacketListener = null;
        barrageListener = null;
        DWLive.getInstance().onDestroy();
    }

    public void sendPublicChatMsg(String msg) {
        DWLive.getInstance().sendPublicChatMsg(msg);
    }

    public void sendQuestionMsg(String msg) {
        try {
            DWLive.getInstance().sendQuestionMsg(msg);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public RoomInfo getRoomInfo() {
        return DWLive.getInstance().getRoomInfo();
    }

    public Viewer getViewer() {
        return DWLive.getInstance().getViewer();
    }

    public InteractionConfigure getInteractionConfigure() {
        return DWLive.getInstance().getInteractionConfigure();
    }

    public void getInteractionToken(BaseCallback<String> callback) {
        DWLive.getInstance().getInteractiveToken(callback);
    }

    public boolean hasPdfView() {
        TemplateInfo info = DWLive.getInstance().getTemplateInfo();
        return info != null && info.hasDoc();
    }

    public boolean hasChatView() {
        TemplateInfo info = DWLive.getInstance().getTemplateInfo();
        return info != null && info.hasChat();
    }

    public boolean hasQaView() {
        TemplateInfo info = DWLive.getInstance().getTemplateInfo();
        return info != null && info.hasQa();
    }

    /** A template of type 1 holds only the video (no chat, Q&A or slides). */
    public boolean isOnlyVideoTemplate() {
        TemplateInfo info = DWLive.getInstance().getTemplateInfo();
        return info != null && "1".equals(info.getType());
    }

    public boolean isAllowRtc() {
        return false;
    }

    public boolean isRtcing() {
        return false;
    }

    public boolean isVideoRtc() {
        return false;
    }

    public boolean isMultiStreamMode() {
        return false;
    }

    public void disConnectSpeak() {
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onPublicChatMessage(message);
    }

    @Override
    public void onQuestion(Question question) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onQuestion(question);
    }

    @Override
    public void onAnswer(Answer answer) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onAnswer(answer);
    }

    @Override
    public void onStreamStart() {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onStreamStart();
    }

    @Override
    public void onStreamEnd(boolean isNormal) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onStreamEnd();
    }

    @Override
    public void onLiveStop(boolean isNormal, String message) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onStreamEnd();
    }

    @Override
    public void onAnnouncement(boolean isRemove, String announcement) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onAnnouncement(isRemove, announcement);
    }

    @Override
    public void onUserCountMessage(int count) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onUserCount(count);
    }

    @Override
    public void onKickOut(int type) {
        for (RoomEventListener l : new ArrayList<>(roomListeners)) l.onKickOut();
    }

    @Override
    public void onRedPacketStart(String redPacketJson) {
        if (redPacketListener == null) {
            return;
        }
        try {
            redPacketListener.onRedPacketStart(new com.bokecc.sdk.mobile.live.pojo.RedPacketInfo(new org.json.JSONObject(redPacketJson)));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onRedPacketEnd(String redPacketId) {
        if (redPacketListener != null) {
            redPacketListener.onRedPacketEnd(redPacketId);
        }
    }
}
