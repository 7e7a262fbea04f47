/*
 * Keeps one live-room socket session: connect stores the room, viewer and template context, then
 * opens the connection through the SocketClient base class. On the before-connect hook it binds
 * ten room-level events to its own listener fields and builds seven interaction handlers that bind
 * the remaining events. Incoming JSON payloads are parsed here or in those handlers and forwarded
 * to the DWLiveListener or to the EventListener, ChatControlListener and DocListener2 given
 * through the setters, while connection state changes go to the ConnectionListener. Per-event
 * receive counts are kept only for event names listed by the server's configuration event, and the
 * public request and send methods delegate to the handlers once initHandlers has created them.
 */
package com.bokecc.sdk.mobile.live.message;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.interaction.ChatHandler;
import com.bokecc.sdk.mobile.live.interaction.PracticeHandler;
import com.bokecc.sdk.mobile.live.interaction.QaHandler;
import com.bokecc.sdk.mobile.live.interaction.RedPacketHandler;
import com.bokecc.sdk.mobile.live.interaction.SocketEventHandler;
import com.bokecc.sdk.mobile.live.interaction.SocketQuestionnaireHandler;
import com.bokecc.sdk.mobile.live.interaction.SocketRoomHandler;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.message.socket.SocketClient;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.core.message.listener.ChatControlListener;
import com.bokecc.sdk.mobile.live.core.message.listener.ConnectionListener;
import com.bokecc.sdk.mobile.live.core.message.listener.DocListener2;
import com.bokecc.sdk.mobile.live.core.message.listener.EventListener;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited socket and url fields, connect(String) and addListener from SocketClient, and
 * overrides its connection lifecycle hooks.
 */
public class LiveRoomManager extends SocketClient {
    /**
     * Passed to every PatchProxy.proxy call in this class; each gated method returns at once when
     * the returned result reports isSupported, and getInstance then returns proxy.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main callback target handed to nearly every handler registration in initHandlers; set by
     * connect and nulled by release2.
     */
    private DWLiveListener liveListener;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private boolean isPlayback;
    /**
     * Only its private-chat flag is read, and only in initHandlers, to decide whether the private
     * chat events are registered.
     */
    private RoomInfo roomInfo;
    private int userType;
    private String roomId;
    private String userId;
    private String userName;
    /**
     * The seven handler fields stay null until initHandlers runs, and each public request or send
     * method checks its handler for null, so calls made before the first full connect do nothing.
     */
    private PracticeHandler viewerHandler;
    private SocketQuestionnaireHandler questionnaireHandler;
    /**
     * Receives the lottery, vote and rollcall registrations, plus the replyVote, replyMultiVote
     * and answerRollcall delegations.
     */
    private SocketEventHandler chatHandler;
    private SocketRoomHandler streamHandler;
    private RedPacketHandler historyHandler;
    private QaHandler pollHandler;
    private ChatHandler roomHandler;
    /**
     * When this is null at the moment initHandlers runs, the draw, animation change and page
     * change registrations are skipped entirely, so setMessageListener must come before connect
     * for them.
     */
    private DocListener2 messageListener;
    private ConnectionListener connectionListener;
    /**
     * Read at call time by the room-level listeners below, but passed by value to the stream
     * handler registrations, so those receive whatever was set when initHandlers ran.
     */
    private EventListener eventListener;
    private ChatControlListener sessionListener;
    /**
     * Log tag shared by the ELog calls in this class and its anonymous listeners.
     */
    private final String tag = "a";
    // 避免重复注册监听器
    private boolean shouldRegister = true;

    /**
     * Maps an event name to the number of times onMessage saw it; only names put in by the
     * configuration listener are counted, so after each connect or reconnect clears it nothing is
     * counted until a configuration event arrives.
     */
    private HashMap<String, Integer> receivingCounts = new HashMap<>();

    /**
     * Holds the shared instance, which is created when this holder class is first initialized, on
     * the first getInstance call that reaches it.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static LiveRoomManager instance = new LiveRoomManager();
    }

    /**
     * Returns the holder's instance unless PatchProxy supplies a result; the public constructor
     * still allows separate instances, and those hold their own state.
     */
    public static LiveRoomManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 656, new Class[]{}, LiveRoomManager.class);
        if (proxy.isSupported) {
            return (LiveRoomManager) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public LiveRoomManager() {
    }

    /**
     * Increments only keys already present, so unknown event names are ignored rather than added;
     * with the map {x=2}, key x becomes 3, while key y leaves the map unchanged.
     */
    private void incrementCount(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 684, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (receivingCounts.containsKey(key)) {
            int current = receivingCounts.get(key);
            receivingCounts.put(key, current + 1);
        }
    }

    /**
     * Returns the live map itself, so the caller sees later increments and resets, and any change
     * the caller makes alters the counts kept here.
     */
    public HashMap<String, Integer> getReceivingCounts() {
        return receivingCounts;
    }

    /**
     * Returns the url field inherited from SocketClient.
     */
    public String getChannel() {
        return url;
    }

    /**
     * Stores all of the room context before anything else so initHandlers can read it, then
     * connects only when there is no connected socket; with a connected socket the new context is
     * stored but no events are bound and no handlers are rebuilt, so existing handlers keep the
     * values they were registered with.
     */
    public void connect(String url, DWLiveListener mLiveListener, RoomInfo roomInfo, TemplateInfo templateInfo, Viewer viewer, boolean isPlayback, int userType, String roomId, String userId, String userName) throws Exception {
        if (PatchProxy.proxy(new Object[]{url, mLiveListener, roomInfo, templateInfo, viewer, Byte.valueOf(isPlayback ? (byte) 1 : (byte) 0), Integer.valueOf(userType), roomId, userId, userName}, this, changeQuickRedirect, false, 658, new Class[]{String.class, DWLiveListener.class, RoomInfo.class, TemplateInfo.class, Viewer.class, Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting this to true makes the next onBeforeConnect bind the room events and rebuild the
        // handlers, undoing a previous reconnect's false.
        shouldRegister = true;
        this.liveListener = mLiveListener;
        this.templateInfo = templateInfo;
        this.viewer = viewer;
        this.isPlayback = isPlayback;
        this.roomInfo = roomInfo;
        this.userType = userType;
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
        if (this.socket != null && this.socket.connected()) {
            ELog.i("--socket--", "connect is alive");
        } else {
            // Clears the receive counts before connecting, so tallies never carry over from an
            // earlier session.
            registerSocketListeners();
            this.connect(url);
        }
    }

    /**
     * Connects again without re-registering: shouldRegister false makes onBeforeConnect skip
     * binding the room events and creating handlers, so those from the last full connect stay in
     * use. Unlike connect, it neither stores new context nor checks whether the socket is already
     * connected.
     */
    public void reconnect(String url) throws Exception {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 657, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        shouldRegister = false;
        registerSocketListeners();
        this.connect(url);
    }

    /**
     * Base class hook; with shouldRegister true it binds the ten room-level event names to the
     * listener fields below and then calls initHandlers. Those listener fields are final instance
     * fields set during construction, so they are non-null here even though they are declared
     * further down.
     */
    @Override
    public void onBeforeConnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 665, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (shouldRegister) {
            addListener("authorized", authorizedListener);
            addListener("hd-live-start", streamStartListener);
            addListener("hd-live-stop", streamEndListener);
            addListener("hd-rebroadcast-change-to-sender", rebroadcastToSenderListener);
            addListener("hd-rebroadcast-change-to-receiver", rebroadcastToReceiverListener);
            addListener("announcement", announcementListener);
            addListener("change_nickname", nickNameListener);
            addListener("start_punch", startPunchListener);
            addListener("stop_punch", stopPunchListener);
            addListener("configuration", configurationListener);
            initHandlers();
        }
    }

    /**
     * Each connection callback below forwards to the ConnectionListener only when one is set; with
     * none, the state change is dropped.
     */
    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 659, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onConnect();
        }
    }

    /**
     * The connecting state is reported as onVerify on the ConnectionListener.
     */
    @Override
    public void onConnecting() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 660, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onVerify();
        }
    }

    @Override
    public void onReconnecting() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 662, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onReconnecting();
        }
    }

    @Override
    public void onReconnectFailed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 664, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onReconnectFailed();
        }
    }

    @Override
    public void onReconnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 663, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onReconnect();
        }
    }

    @Override
    public void onDisconnect() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 661, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onDisconnect();
        }
    }

    /**
     * Called with the event name of each incoming message; counting happens only for names already
     * in receivingCounts.
     */
    @Override
    public void onMessage(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 682, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        incrementCount(event);
    }

    /**
     * Creates new instances of all seven handlers, replacing any earlier ones, and has each bind
     * its events on this client using the listener and context values current at this point.
     */
    private void initHandlers() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 666, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        roomHandler = new ChatHandler();
        chatHandler = new SocketEventHandler();
        pollHandler = new QaHandler();
        questionnaireHandler = new SocketQuestionnaireHandler();
        viewerHandler = new PracticeHandler();
        streamHandler = new SocketRoomHandler();
        historyHandler = new RedPacketHandler();
        // Each handler registers the room events it parses, under the handler's own method names.
        streamHandler.registerBroadcastMsg(this.liveListener, this);
        streamHandler.registerInformation(this.liveListener, this);
        streamHandler.registerNotification(this.liveListener, this);
        streamHandler.registerUserCount(this.liveListener, this);
        streamHandler.registerSwitchSource(this.liveListener, this);
        streamHandler.registerInRemind(this.liveListener, this);
        streamHandler.registerOutRemind(this.liveListener, this);
        streamHandler.registerRoomTeachers(this.liveListener, this);
        streamHandler.registerBroadcastAction(this.liveListener, this);
        // Document events need a DocListener2, so they are registered only when one was set before
        // this call.
        if (this.messageListener != null) {
            streamHandler.registerDraw(this, this.templateInfo, this.messageListener);
            streamHandler.registerAnimationChange(this, this.templateInfo, this.messageListener);
            streamHandler.registerPageChange(this, this.templateInfo, this.messageListener, isPlayback);
        }
        // These stream registrations also take eventListener and sessionListener, passing the
        // references as they are now, which may be null if the setters have not run yet.
        streamHandler.registerUnbanStream(this.eventListener, this.liveListener, this);
        streamHandler.registerKickOut(this.eventListener, this.liveListener, this);
        streamHandler.registerRoomSetting(this.eventListener, this.sessionListener, this.liveListener, this);
        streamHandler.registerBanStream(this.eventListener, this.liveListener, this);
        streamHandler.registerBanChatBroadcast(this.sessionListener, this.liveListener, this);
        pollHandler.listenQuestion(this.liveListener, this, this.templateInfo);
        pollHandler.listenPublishQuestion(this.liveListener, this, this.templateInfo);
        pollHandler.listenAnswer(this.liveListener, this, this.templateInfo, this.viewer);
        roomHandler.registerPublicChatMessage(this.liveListener, this, this.templateInfo);
        roomHandler.registerSilenceUserChatMessage(this.liveListener, this, this.templateInfo);
        roomHandler.registerChatLogManage(this.liveListener, this, this.templateInfo);
        roomHandler.registerCustomMessage(this.liveListener, this);
        roomHandler.registerBanChat(this.liveListener, this, this.templateInfo);
        roomHandler.registerUnbanChat(this.liveListener, this, this.templateInfo);
        roomHandler.registerBanDeleteChat(this.liveListener, this, this.templateInfo);
        roomHandler.registerChatTop(this.liveListener, this, this.templateInfo);
        roomHandler.registerUnChatTop(this.liveListener, this, this.templateInfo);
        // Private chat events are registered only when roomInfo exists and its private-chat flag
        // equals exactly "1"; any other value only logs that private chat is closed.
        if (roomInfo != null && roomInfo.getPrivateChat().equals("1")) {
            roomHandler.registerPrivateChat(this.liveListener, this, this.templateInfo);
            roomHandler.registerPrivateChatSelf(this.liveListener, this, this.templateInfo);
            ELog.i(tag, "private chat is open");
        } else {
            ELog.i(tag, "private chat is close");
        }
        chatHandler.registerStartLotteryListener(this.liveListener, this);
        chatHandler.registerLotteryCreateListener(this.liveListener, this);
        chatHandler.registerStopLotteryListener(this.liveListener, this);
        chatHandler.registerLotteryCompleteListener(this.liveListener, this);
        // Among the lottery, vote and rollcall registrations, only the win-lottery one receives
        // the viewer.
        chatHandler.registerWinLotteryListener(this.liveListener, this, this.viewer);
        chatHandler.registerLotteryCancelListener(this.liveListener, this);
        chatHandler.registerPrizeSendListener(this.liveListener, this);
        chatHandler.registerStartVoteListener(this.liveListener, this);
        chatHandler.registerStopVoteListener(this.liveListener, this);
        chatHandler.registerVoteResultListener(this.liveListener, this);
        chatHandler.registerStartRollcallListener(this.liveListener, this);
        // Three of the four questionnaire registrations take isPlayback and viewer; the stop
        // registration takes only the listener and this client.
        questionnaireHandler.registerQuestionnairePublish(this.liveListener, this, isPlayback, viewer);
        questionnaireHandler.registerQuestionnaireStop(this.liveListener, this);
        questionnaireHandler.registerQuestionnaireStatis(this.liveListener, this, isPlayback, viewer);
        questionnaireHandler.registerExternalQuestionnairePublish(this.liveListener, this, isPlayback, viewer);
        // Only the practice publish registration receives the viewer; stop and close take the
        // listener and this client.
        viewerHandler.listenPracticePublish(this.liveListener, this, this.viewer);
        viewerHandler.listenPracticeStop(this.liveListener, this);
        viewerHandler.listenPracticeClose(this.liveListener, this);
        historyHandler.registerRedPacketStart(this.liveListener, this);
        historyHandler.registerRedPacketEnd(this.liveListener, this);

    }

    /**
     * Forwards the authorized event to EventListener.onAuthorized without reading its arguments.
     */
    private final SocketEventListener authorizedListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 685, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            // eventListener is read when the event fires, so setEventListener takes effect for
            // these room-level listeners even after connect.
            if (eventListener != null) {
                eventListener.onAuthorized();
            }
        }
    };

    /**
     * Parses the hd-live-start payload into a DigestInfo and calls onPublishStream whenever an
     * EventListener is set, even with a null DigestInfo when the string is empty or not valid
     * JSON; only a null first argument suppresses the call.
     */
    private final SocketEventListener streamStartListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 687, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (null == args[0]) {
                ELog.e(tag, "onEndStream args is null ");
                return;
            }
            String jsonString = (String) args[0];
            ELog.d(tag, "onPublishStream  " + jsonString);
            DigestInfo digestInfo = null;
            if (TextUtils.isEmpty(jsonString) == false) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    digestInfo = new DigestInfo().parseJsonForStartPusher(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (eventListener != null) {
                eventListener.onPublishStream(digestInfo);
            }
        }
    };

    /**
     * Calls onEndStream only when an EventListener is set and the payload is a non-empty, valid
     * JSON string; a null first argument, an empty string or a JSON parse error logs and returns
     * without a callback.
     */
    private final SocketEventListener streamEndListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 688, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (eventListener != null) {
                // Defaults used when msg, tips or extra are absent: an empty reason and a normal
                // end.
                String reason = "";
                boolean endNormal = true;
                try {
                    if (null == args[0]) {
                        ELog.e(tag, "onEndStream args is null ");
                        return;
                    }
                    String jsonString = (String) args[0];

                    if (TextUtils.isEmpty(jsonString) == false) {
                        try {
                            JSONObject json = new JSONObject(jsonString);

                            JSONObject msgJSON = json.optJSONObject("msg");
                            if (msgJSON != null) {
                                JSONObject tips = msgJSON.optJSONObject("tips");
                                if (tips != null) {
                                    // stu indexes pool to pick the reason text: with stu 1 and
                                    // pool [p0, p1] the reason is p1; a missing stu reads as 0 and
                                    // picks the first entry, while stu -1 or an index not below
                                    // pool.length() keeps the empty reason.
                                    int stu = tips.optInt("stu");
                                    JSONArray pool = tips.optJSONArray("pool");
                                    if (pool != null && pool.length() > stu && stu != -1) {
                                        reason = pool.optString(stu);
                                    }
                                }
                                JSONObject extra = msgJSON.optJSONObject("extra");
                                if (extra != null) {
                                    // optBoolean gives false when extra exists without endNormal,
                                    // so the true default survives only when extra itself is
                                    // absent.
                                    endNormal = extra.optBoolean("endNormal");
                                }
                            }
                        } catch (JSONException e) {
                            ELog.e(tag, String.format("onEndStream %s", e.toString()));
                            return;
                        }
                    } else {
                        ELog.i(tag, "onEndStream jsonString is null");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventListener.onEndStream(endNormal, reason);
            }
        }
    };

    /**
     * This listener and the next forward the rebroadcast sender and receiver switches without
     * reading their payload.
     */
    private final SocketEventListener rebroadcastToSenderListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 689, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (eventListener != null) {
                eventListener.onRebroadcastToSender();
            }
        }
    };

    private final SocketEventListener rebroadcastToReceiverListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 690, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (eventListener != null) {
                eventListener.onRebroadcastToReceiver();
            }
        }
    };

    /**
     * Replaces the set of counted event names with the strings in report.receiving, each starting
     * at 0; receiving [x, y] yields {x=0, y=0}, and onMessage then counts only x and y.
     */
    private final SocketEventListener configurationListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 691, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                String jsonString = (String) args[0];
                // A null payload returns before the clear, so existing counts survive; a later
                // failure, such as invalid JSON or a missing report or receiving array, is caught
                // after the clear and leaves the map empty.
                if (null == jsonString) return;

                receivingCounts.clear();
                JSONObject json = new JSONObject(jsonString);

                JSONObject report = json.optJSONObject("report");
                JSONArray receiving = report.optJSONArray("receiving");
                for (int i = 0; i < receiving.length(); i++) {
                    String name = receiving.optString(i);
                    receivingCounts.put(name, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 听公告变化
     */

    private final SocketEventListener announcementListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 692, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Only action "release" publishes text; any other action reports a clear with an empty
            // announcement. A missing action, or a release without an announcement, throws
            // JSONException, which is logged and skips the callback.
            if (null == args[0]) {
                ELog.e(tag, "onAnnouncement args is null ");
                return;
            }
            String announcement = "";
            String jsonString = (String) args[0];
            boolean isClear = true;
            if (TextUtils.isEmpty(jsonString) == false) {
                try {
                    JSONObject data = new JSONObject(jsonString);
                    String action = data.getString("action");
                    if ("release".equals(action)) {
                        announcement = data.getString("announcement");
                        isClear = false;
                    }
                } catch (JSONException e) {
                    ELog.e(tag, String.format("onAnnouncement %s", e.toString()));
                    return;
                }
            } else {
                ELog.i(tag, "onAnnouncement jsonString is null");
                return;
            }

            if (eventListener != null) {
                eventListener.onAnnouncement(isClear, announcement);
            }
        }
    };

    /**
     * 开始签到
     */
    private final SocketEventListener startPunchListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 693, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (null == args[0]) {
                ELog.e(tag, "onStartPunch args is null ");
                return;
            }
            // Assigned on every path that reaches the callback, because each failing branch
            // returns first.
            PunchAction punchAction;
            String jsonString = (String) args[0];
            if (TextUtils.isEmpty(jsonString) == false) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    punchAction = new PunchAction();
                    // Each field is copied only when its key is present, so absent keys leave the
                    // PunchAction defaults; a remainDuration that cannot be read as an int throws
                    // JSONException, which is logged and skips the callback.
                    if (json.has("punchId")) {
                        punchAction.setId(json.getString("punchId"));
                    }
                    if (json.has("expireTime")) {
                        punchAction.setExpireTime(json.getString("expireTime"));
                    }
                    if (json.has("remainDuration")) {
                        punchAction.setRemainDuration(json.getInt("remainDuration"));
                    }
                    if (json.has("tips")) {
                        punchAction.setTips(json.getString("tips"));
                    }
                    punchAction.setType(PunchAction.Action.START_PUNCH);
                } catch (JSONException e) {
                    ELog.e(tag, String.format("onStartPunch %s", e.toString()));
                    return;
                }
            } else {
                ELog.i(tag, "onStartPunch jsonString is null");
                return;
            }

            if (eventListener != null) {
                eventListener.onStartPunch(punchAction);
            }
        }
    };

    /**
     * 停止签到
     */
    private final SocketEventListener stopPunchListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 694, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (null == args[0]) {
                ELog.e(tag, "onStopPunch args is null ");
                return;
            }
            PunchAction punchAction;
            String jsonString = (String) args[0];
            if (TextUtils.isEmpty(jsonString) == false) {
                try {
                    // Parsed the same way as the start event, except that tips are not read and
                    // the type is STOP_PUNCH.
                    JSONObject json = new JSONObject(jsonString);
                    punchAction = new PunchAction();
                    if (json.has("punchId")) {
                        punchAction.setId(json.getString("punchId"));
                    }
                    if (json.has("expireTime")) {
                        punchAction.setExpireTime(json.getString("expireTime"));
                    }
                    if (json.has("remainDuration")) {
                        punchAction.setRemainDuration(json.getInt("remainDuration"));
                    }
                    punchAction.setType(PunchAction.Action.STOP_PUNCH);
                } catch (JSONException e) {
                    ELog.e(tag, String.format("onStopPunch %s", e.toString()));
                    return;
                }
            } else {
                ELog.i(tag, "onStopPunch jsonString is null");
                return;
            }

            if (eventListener != null) {
                eventListener.onStopPunch(punchAction);
            }
        }
    };

    /**
     * Uses toString rather than a cast, so a non-String payload is accepted in its text form; an
     * empty name is logged and not forwarded.
     */
    private final SocketEventListener nickNameListener = new SocketEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 686, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (null == args[0]) {
                ELog.e(tag, "onNickNameChange args is null ");
                return;
            }
            String nickName = args[0].toString();
            if (nickName.length() > 0) {
                if (eventListener != null) {
                    eventListener.onNickNameChange(nickName);
                }
            } else {
                ELog.e(tag, "onNickNameChange length is 0");
            }
        }
    };

    /**
     * Asks the stream handler for the user count and the room teachers, passing this client; does
     * nothing before initHandlers has run.
     */
    public void startStreamHandler() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 681, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (streamHandler != null) {
            streamHandler.requestUserCount(this);
            streamHandler.requestRoomTeachers(this);
        }
    }

    public void stopStreamHandler() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 680, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The stream handler's user-count and teacher requests are one-shot, so there is nothing
        // to stop.

    }

    /**
     * The practice calls below delegate to viewerHandler, a PracticeHandler, using the viewer,
     * listener and roomId passed in rather than those stored by connect.
     */
    public void requestPracticeStatistics(Viewer viewer, DWLiveListener mLiveListener, String roomId) {
        if (PatchProxy.proxy(new Object[]{viewer, mLiveListener, roomId}, this, changeQuickRedirect, false, 669, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewerHandler != null) {
            viewerHandler.fetchPracticeStatis(viewer, mLiveListener, roomId);
        }
    }

    public void requestPractice(Viewer viewer, DWLiveListener mLiveListener, String roomId) {
        if (PatchProxy.proxy(new Object[]{viewer, mLiveListener, roomId}, this, changeQuickRedirect, false, 667, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewerHandler != null) {
            viewerHandler.fetchPracticeRank(viewer, mLiveListener, roomId);
        }
    }

    public void submitPractice(Viewer viewer, DWLiveListener mLiveListener, String roomId, ArrayList<String> chips) {
        if (PatchProxy.proxy(new Object[]{viewer, mLiveListener, roomId, chips}, this, changeQuickRedirect, false, 668, new Class[]{Viewer.class, DWLiveListener.class, String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewerHandler != null) {
            viewerHandler.submitPractice(viewer, mLiveListener, roomId, chips);
        }
    }

    public void requestPracticeInfo(DWLiveListener mLiveListener, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{mLiveListener, viewer}, this, changeQuickRedirect, false, 670, new Class[]{DWLiveListener.class, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewerHandler != null) {
            viewerHandler.fetchPracticeInfo(mLiveListener, viewer);
        }
    }

    /**
     * Uses the isPlayback and viewer given here, not the values stored by connect.
     */
    public void requestQuestionnaire(DWLiveListener mLiveListener, boolean isPlayback, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{mLiveListener, Byte.valueOf(isPlayback ? (byte) 1 : (byte) 0), viewer}, this, changeQuickRedirect, false, 671, new Class[]{DWLiveListener.class, Boolean.TYPE, Viewer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (questionnaireHandler != null) {
            questionnaireHandler.fetchQuestionnaireInfo(mLiveListener, isPlayback, viewer);
        }
    }

    /**
     * Delegates to submitQuestionnaire, passing all seven arguments through unchanged.
     */
    public void requestQuestionnaireDetail(QuestionnaireListener mQuestionnaireListener, Viewer viewer, RoomInfo roomInfo, boolean isPlayback, String quizId, String title, String url) {
        if (PatchProxy.proxy(new Object[]{mQuestionnaireListener, viewer, roomInfo, Byte.valueOf(isPlayback ? (byte) 1 : (byte) 0), quizId, title, url}, this, changeQuickRedirect, false, 672, new Class[]{QuestionnaireListener.class, Viewer.class, RoomInfo.class, Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (questionnaireHandler != null) {
            questionnaireHandler.submitQuestionnaire(mQuestionnaireListener, viewer, roomInfo, isPlayback, quizId, title, url);
        }
    }

    /**
     * Delegates to replyVote with this client and the given number.
     */
    public void updateAllowNum(int allownum) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(allownum)}, this, changeQuickRedirect, false, 673, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (chatHandler != null) {
            chatHandler.replyVote(this, allownum);
        }
    }

    /**
     * Delegates the whole list to replyMultiVote with this client.
     */
    public void updateChips(ArrayList<Integer> chips) {
        if (PatchProxy.proxy(new Object[]{chips}, this, changeQuickRedirect, false, 674, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (chatHandler != null) {
            chatHandler.replyMultiVote(this, chips);
        }
    }

    /**
     * Delegates to answerRollcall with this client and the given room id and role name.
     */
    public void updateRole(String roomId, String roleName) {
        if (PatchProxy.proxy(new Object[]{roomId, roleName}, this, changeQuickRedirect, false, 675, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (chatHandler != null) {
            chatHandler.answerRollcall(this, roomId, roleName);
        }
    }

    /**
     * Chat sends use the listener, template and ids passed in, and nothing happens until
     * initHandlers has created roomHandler.
     */
    public void sendPrivateChat(DWLiveListener liveListener, TemplateInfo templateInfo, Viewer viewer, String userId, String userName) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, viewer, userId, userName}, this, changeQuickRedirect, false, 676, new Class[]{DWLiveListener.class, TemplateInfo.class, Viewer.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomHandler != null) {
            roomHandler.sendPrivateChat(liveListener, this, templateInfo, viewer, userId, userName);
        }
    }

    public void sendPublicChat(DWLiveListener liveListener, TemplateInfo templateInfo, String userId) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, userId}, this, changeQuickRedirect, false, 677, new Class[]{DWLiveListener.class, TemplateInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomHandler != null) {
            roomHandler.sendChatMessage(liveListener, this, templateInfo, userId);
        }
    }

    /**
     * Makes the same sendChatMessage call with the same arguments as sendPublicChat.
     */
    public void sendBarrage(DWLiveListener liveListener, TemplateInfo templateInfo, String userId) {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, userId}, this, changeQuickRedirect, false, 678, new Class[]{DWLiveListener.class, TemplateInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomHandler != null) {
            roomHandler.sendChatMessage(liveListener, this, templateInfo, userId);
        }
    }

    /**
     * Declares JSONException; in this method only the delegated sendQuestion call can raise it.
     */
    public void sendQuestion(DWLiveListener liveListener, TemplateInfo templateInfo, Viewer viewer, String quizId) throws JSONException {
        if (PatchProxy.proxy(new Object[]{liveListener, templateInfo, viewer, quizId}, this, changeQuickRedirect, false, 679, new Class[]{DWLiveListener.class, TemplateInfo.class, Viewer.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pollHandler != null) {
            pollHandler.sendQuestion(liveListener, this, templateInfo, viewer, quizId);
        }
    }

    /**
     * Drops the stored live listener, document listener, template and viewer, without a PatchProxy
     * gate; handlers, the socket, counts and the other listeners are left as they are, and
     * handlers built earlier are not rebuilt.
     */
    public void release2() {
        if (liveListener != null) liveListener = null;
        if (messageListener != null) messageListener = null;
        templateInfo = null;
        viewer = null;
    }

    /**
     * 重置并清空事件接收计数
     */
    public void registerSocketListeners() {
        // Registers no listener; it empties receivingCounts, so onMessage counts nothing until the
        // next configuration event refills the names.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 683, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        for (Map.Entry<String, Integer> entry : receivingCounts.entrySet()) {
            entry.setValue(0);
        }
        receivingCounts.clear();
    }

    /**
     * The setters only store the reference; room-level listeners read it at event time, while
     * handlers receive the values current when initHandlers runs.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }


    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setSessionListener(ChatControlListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setMessageListener(DocListener2 messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * These five base class callbacks are overridden with empty bodies, so connect errors,
     * timeouts, generic errors, reconnect attempts and reconnect errors are not passed to any
     * listener by this class.
     */
    @Override
    public void onConnectError() {}

    @Override
    public void onConnectTimeout() {}

    @Override
    public void onError() {}

    @Override
    public void onReconnectAttempt() {}

    @Override
    public void onReconnectError() {}
}
