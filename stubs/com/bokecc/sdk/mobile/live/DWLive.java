// Stand-in for the CC live SDK's entry class (com.bokecc.sdk.mobile.live.DWLive), written from its
// callers: the SDK's CCLiveManager (which extends it and overrides every public method), the SDK
// classes that reach it through getInstance(), and the app's live screens. The live cloud is not
// rebuilt: getInstance() hands out this plain stand-in, which keeps what the app gives it. Login
// answers through its listener with the room the app asked for (with the name the cloud gives it),
// which offers the vote module, and gives the viewer a token for the interaction cloud (InteractCloud
// stand-in); start() reports the room ready;
// what the viewer sends in chat or Q&A comes back through the listener as the room would show it.
// Nothing else arrives unless a test posts it through deliver().
package com.bokecc.sdk.mobile.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DWLive implements IDocClient {

    public enum PlayStatus {
        PREPARING,
        PLAYING
    }

    public enum DocModeType {
        NORMAL_MODE,
        FREE_MODE
    }

    public enum LivePlayMode {
        PLAY_MODE_TYEP_AUDIO,
        PLAY_MODE_TYEP_VIDEO
    }

    public enum PlayMode {
        VIDEO,
        SOUND
    }

    public enum LiveAudio {
        HAVE_AUDIO_LINE_TRUE,
        HAVE_AUDIO_LINE_FALSE
    }

    private static DWLive instance;

    /** The rooms the live cloud holds, by id, with the name it gives each; other rooms have none. */
    private static final Map<String, String> ROOM_NAMES = new HashMap<>();

    static {
        ROOM_NAMES.put("room-201", "情绪管理公开课");
        ROOM_NAMES.put("room-203", "亲子沟通直播（预约）");
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private DWLiveListener listener;
    private LoginInfo loginInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private RoomInfo roomInfo;
    private PublishInfo publishInfo;
    private InteractionConfigure interactionConfigure;
    private String interactiveToken;
    private LotteryAction lotteryAction;

    protected DWLive() {
    }

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    /**
     * A test's hand on the room: runs an event against the listener the app set, on the main
     * thread, as the live cloud would deliver it.
     */
    public void deliver(final Event event) {
        main.post(() -> {
            if (listener != null) event.on(listener);
        });
    }

    public interface Event {
        void on(DWLiveListener listener);
    }

    public void startLogin(LoginInfo loginInfo, final DWLiveLoginListener loginListener) {
        ObjectHelper.requireNonNull(loginInfo, "loginInfo can't be null");
        ObjectHelper.requireNonNull(loginListener, "dwLiveLoginListener can't be null");
        this.loginInfo = loginInfo;
        if (TextUtils.isEmpty(loginInfo.getRoomId()) || TextUtils.isEmpty(loginInfo.getUserId())) {
            main.post(() -> loginListener.onException(
                    new DWLiveException(ErrorCode.LOGIN_FAILED, "roomId or userId is empty")));
            return;
        }
        try {
            String name = ROOM_NAMES.get(loginInfo.getRoomId());
            roomInfo = new RoomInfo(new JSONObject().put("id", loginInfo.getRoomId()).put("name", name != null ? name : ""));
            templateInfo = new TemplateInfo(new JSONObject().put("type", "5").put("chatView", "1")
                    .put("pdfView", "1").put("qaView", "1"));
            viewer = new Viewer(new JSONObject().put("id", UUID.randomUUID().toString())
                    .put("name", loginInfo.getViewerName()).put("groupId", loginInfo.getGroupId()));
            publishInfo = new PublishInfo(new JSONObject());
            // The room offers the vote module; its votes come from the interaction cloud.
            interactionConfigure = new InteractionConfigure(new JSONObject().put("voteSwitch", 1));
            interactiveToken = UUID.randomUUID().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> loginListener.onLogin(templateInfo, viewer, roomInfo, publishInfo));
    }

    public void setDWLivePlayParams(DWLiveListener liveListener, Context context) {
        this.listener = liveListener;
    }

    public void setDWLivePlayParams(DWLiveListener liveListener, Context context, DocView docView) {
        setDWLivePlayParams(liveListener, context);
    }

    // No pages arrive without the live cloud, so the document view is left as the app made it.
    public void setDWLivePlayDocView(DocView docView) {
    }

    public void start(Context context) {
        main.post(() -> {
            if (listener != null) listener.onInitFinished();
        });
    }

    public void stop() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void sendPublicChatMsg(String msg) {
        if (viewer == null || TextUtils.isEmpty(msg)) return;
        try {
            final ChatMessage message = new ChatMessage(new JSONObject()
                    .put("chatId", UUID.randomUUID().toString())
                    .put("userid", viewer.getId())
                    .put("username", viewer.getName())
                    .put("msg", msg)
                    .put("time", String.valueOf(System.currentTimeMillis() / 1000)), true);
            main.post(() -> {
                if (listener != null) listener.onPublicChatMessage(message);
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendQuestionMsg(String msg) throws JSONException {
        if (viewer == null || TextUtils.isEmpty(msg)) return;
        final Question question = new Question(new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("content", msg)
                .put("questionUserId", viewer.getId())
                .put("questionUserName", viewer.getName())
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)));
        main.post(() -> {
            if (listener != null) listener.onQuestion(question);
        });
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public Viewer getViewer() {
        return viewer;
    }

    // The room's notice comes from the live cloud; a test hands one over with deliver(onAnnouncement).
    public String getAnnouncement() {
        return null;
    }

    public InteractionConfigure getInteractionConfigure() {
        return interactionConfigure;
    }

    public LotteryAction getLotteryAction() {
        return lotteryAction;
    }

    public void setLotteryAction(LotteryAction lotteryAction) {
        this.lotteryAction = lotteryAction;
    }

    // Every lottery may be won again: the stand-in keeps no record of earlier wins.
    public boolean getLotteryRepetition() {
        return true;
    }

    @Override
    public void setDocListener(DocListener liveDocListener) {
        // No document events arrive without the live cloud, so the listener is not kept.
    }

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        return null;
    }

    @Override
    public void onDocPageChange(String docId, String docPath, int total, int current, int width, int height) {
    }

    @Override
    public boolean isEnableX5() {
        return false;
    }

    @Override
    public boolean loadDpAuto() {
        return false;
    }

    @Override
    public SceneType getSceneType() {
        return SceneType.LIVE;
    }

    /** The viewer's token for the interaction cloud, made at login; none before it. */
    public void getInteractiveToken(final BaseCallback<String> callback) {
        if (interactiveToken == null) {
            unreachable(callback);
            return;
        }
        main.post(() -> callback.onSuccess(interactiveToken));
    }

    /** Nothing is under way when the viewer joins: the interaction cloud pushes what starts after. */
    public void getInteractiveOngoing(final BaseCallback<List<InteractionOngoing>> callback) {
        if (interactiveToken == null) {
            unreachable(callback);
            return;
        }
        main.post(() -> callback.onSuccess(new ArrayList<InteractionOngoing>()));
    }

    // The calls below ask the live cloud for something; with no cloud there is no answer, and a
    // callback hears that the service is unreachable.

    public void getLotteryOwn(String lotteryId, BaseCallback<LotteryWinInfo> baseCallback) {
        unreachable(baseCallback);
    }

    public void grabRedPacket(String packetId, String code, BaseCallback<Object> listener) {
        unreachable(listener);
    }

    private void unreachable(final BaseCallback<?> callback) {
        if (callback != null) main.post(() -> callback.onError("live service unreachable"));
    }

    public void getPracticeInformation() {
    }

    // Playback and the media calls: the stream is not rebuilt, so these change nothing the app
    // could see.

    public void pause() {
    }

    public void restartVideo() {
    }

    public void restartVideo(Surface surface) {
    }

    public void setVolume(float volume) {
    }

    public void setAntiRecordScreen(Activity activity) {
    }

    // Document calls: the document view is the app's; the stand-in has no pages to show in it.

}
