/*
 * Runs a one-to-one voice consultation call. Call signalling travels as small JSON custom messages
 * over the IM SDK, and the audio goes through a TRTC room. init() registers the message listener,
 * which turns incoming type codes into CallParme events on LiveDataBus keys and into calls on the
 * single ConsultCallObserver; the send methods emit the matching codes to the peer. Signals that
 * arrive before the first synchronization are buffered and debounced, and only the newest recent
 * one is replayed through process(). enterRoom() and exitRoom() bracket the audio session, and
 * init() must run before enterRoom() because it creates the TRTC listener.
 */
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.qcloud.tuikit.tuicallkit.utils.GenerateTestUserSig;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.TimeSyncUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through createInstance(). Its state is shared by the IM
 * callbacks, the main-thread handler and the public send, enter and exit methods.
 */
public class ConsultCallEngine {

    private static final String TAG = "ConsultCallEngine";
    /**
     * False until synchronizeTask has run once. While it is false, incoming type 1-4 signals are
     * buffered instead of acted on; reset() sets it back to false.
     */
    private boolean isSynchronize = false;
    private static ConsultCallEngine sInstance;
    /**
     * Bound to the main looper, so the debounced sync work, toasts and most observer calls run on
     * the UI thread whatever thread the SDK calls back on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only one observer is held: addObserver() replaces any earlier one rather than adding to a
     * list.
     */
    private ConsultCallObserver mTUICallObserver;
    /**
     * Parameters of the current call. They are set by setCallParme() or enterRoom(), read by the
     * send methods and cleared by exitRoom().
     */
    private CallParme callParme;

    public void setCallParme(CallParme callParme) {
        this.callParme = callParme;
    }

    public ConsultCallObserver getTUICallObserver() {
        return mTUICallObserver;
    }

    private TRTCCloud mTRTCCloud;
    private TRTCCloudImplListener trtcCloudImplListener;

    private final Context mContext;

    private ConsultCallEngine(Context context) {
        // The application context is kept so the long-lived singleton never holds on to an
        // Activity.
        mContext = context.getApplicationContext();
        reset();
    }

    /**
     * Double-checked creation: the first caller's context is used, and later calls return the same
     * instance and ignore their argument.
     */
    public static ConsultCallEngine createInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConsultCallEngine.class) {
                if (sInstance == null) {
                    sInstance = new ConsultCallEngine(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Null until the first enterRoom(); exitRoom() does not clear this field.
     */
    public TRTCCloud getTRTCCloud() {
        return mTRTCCloud;
    }

    /**
     * Returns the engine to its pre-sync state, so the next type 1-4 signal is buffered and
     * replayed again and any remembered timestamp is forgotten. Called by the constructor and
     * after a kicked-offline logout succeeds.
     */
    public void reset() {
        Debug.d(TAG, "reset");
        isSynchronize = false;
        currentTime = -1;
        TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.None);
    }

    /**
     * Must be called before enterRoom(), because it creates the TRTC listener that enterRoom()
     * registers. It also installs the IM connection and conversation listeners through
     * initIMListener().
     */
    public void init() {
        Debug.d(TAG, "init");
        trtcCloudImplListener = new TRTCCloudImplListener();
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            // Plain text and group messages are only logged; signalling uses C2C custom messages
            // alone.
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
                Log.d(TAG, "onRecvC2CTextMessage message " +
                        "msgID " + msgID +
                        " sender " + sender +
                        " text " + text);

            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
                Debug.d(TAG, "onRecvC2CCustomMessage message " +
                        "msgID " + msgID +
                        " sender " + sender +
                        " customData " + new String(customData) +
                        " isSynchronize " + isSynchronize);
                try {
                    // The payload is decoded with the platform default charset. Malformed JSON
                    // ends in the catch below, and the message is dropped.
                    JSONObject jsonObject = new JSONObject(new String(customData));
                    // Messages without a type key are ignored entirely.
                    if (jsonObject.has("type")) {
                        int type = jsonObject.optInt("type", -1);
                        long time = jsonObject.optLong("time", -1);
                        // Before the first sync, signals are not acted on directly. They are
                        // collected, and the newest recent one is replayed after a quiet period.
                        if ((type == 1 || type == 2 || type == 3 || type == 4) && !isSynchronize) {
                            // Drops a signal older than one already seen in this batch; equal
                            // times pass. For example, after time 5000 a signal with time 3000
                            // returns here, and one with 5000 replaces the buffer.
                            if (currentTime > time) {
                                return;
                            }
                            currentTime = time;

                            // Age in whole seconds against the synced clock. For example, sent at
                            // 100000 ms with now at 165500 ms gives 65, so the signal is stored;
                            // with now at 171000 ms it gives 71, and it is not.
                            long diff = getSecondsBetweenTimestamps(time, TimeSyncUtil.getSyncedTime());
                            Debug.d(TAG, "onRecvC2CCustomMessage message 同步消息 diff " + diff);
                            // A stale signal is not stored, but the task is still rescheduled
                            // below, so an earlier stored signal, or nothing, is replayed.
                            if (diff < 70) {
                                syschoJsonObject = jsonObject;
                                mSender = sender;
                            }
                            // Debounce: every buffered signal cancels the pending task and
                            // restarts the 300 ms wait. A burst is therefore replayed only once,
                            // 300 ms after its last message.
                            mMainHandler.removeCallbacks(synchronizeTask);
                            mMainHandler.postDelayed(synchronizeTask, 300);
                            Debug.d(TAG, "onRecvC2CCustomMessage message 同步消息 syschoJsonObject " + syschoJsonObject);
                            // A buffered signal is not also handled live.
                            return;
                        }

                        // After sync, signals act immediately. Type 1 is an incoming call, 2 a
                        // hang-up, 3 busy and 4 refused, which matches what sendRejectMessage,
                        // sendBusyMessage and sendRefuseMessage send.
                        if (type == 1) {
                            String senderName = jsonObject.optString("senderName", "");
                            String orderType = jsonObject.optString("orderType", "");
                            // surplusDuration and useDuration default to 0 when the payload lacks
                            // them.
                            int nurseCommonId = jsonObject.optInt("surplusDuration", 0);
                            int appId = jsonObject.optInt("useDuration", 0);
                            CallParme twoInputBean = new CallParme();
                            twoInputBean.setFaceUrl(sender.getFaceUrl());
                            // A senderName in the payload overrides the IM nickname; an empty or
                            // missing one falls back to the nickname.
                            if (TextUtils.isEmpty(senderName)) {
                                twoInputBean.setUserName(sender.getNickName());
                            } else {
                                twoInputBean.setUserName(senderName);
                            }
                            twoInputBean.setSurplusDuration(nurseCommonId);
                            twoInputBean.setUseDuration(appId);
                            twoInputBean.setOrderType(orderType);
                            twoInputBean.setRoomId(jsonObject.optString("roomid"));
                            // The receiver of the invitation is the called party. The sender's IM
                            // user id becomes the receiver id, so replies go back to the caller.
                            twoInputBean.setRole(TUICallDefine.Role.Called);
                            twoInputBean.setReceiverId(sender.getUserID());
                            LiveDataBus.get().with("data_bus_key_audio", CallParme.class)
                                    .setValue(twoInputBean);
                            if (mTUICallObserver != null) {
                                mTUICallObserver.OnUserCall(twoInputBean);
                            }
                        } else if (type == 2) {
                            LiveDataBus.get().with("data_bus_key_hup_up")
                                    .setValue("挂断");
                            if (mTUICallObserver != null) {
                                mTUICallObserver.OnUserHugUp(sender.getUserID());
                            }
                        } else if (type == 3) {
                            // Busy and refused signals show a toast, so they are posted to the
                            // main thread. The call and hang-up branches above run directly on the
                            // listener's thread.
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.toastLongMessage("对方在忙");
                                    LiveDataBus.get().with("data_bus_key_hup_up")
                                            .setValue("挂断");
                                    if (mTUICallObserver != null) {
                                        mTUICallObserver.OnUserHugUp(sender.getUserID());
                                    }
                                }
                            });
                        } else if (type == 4) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.toastLongMessage("对方拒绝");
                                    LiveDataBus.get().with("data_bus_key_hup_up")
                                            .setValue("挂断");
                                    if (mTUICallObserver != null) {
                                        mTUICallObserver.OnUserHugUp(sender.getUserID());
                                    }
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                Log.d(TAG, "onRecvGroupTextMessage message " +
                        "msgID " + msgID +
                        " sender " + sender +
                        " text " + text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                Log.d(TAG, "onRecvGroupCustomMessage message " +
                        "msgID " + msgID +
                        " sender " + sender +
                        " customData " + new String(customData));
            }
        });
        Debug.d(TAG, "init end");
        initIMListener();

    }

    /**
     * Timestamp of the newest buffered signal, or -1 when none is buffered. An arrival older than
     * this value is dropped.
     */
    private long currentTime = -1;
    /**
     * The newest recent buffered payload and its sender. synchronizeTask consumes and clears both.
     */
    private JSONObject syschoJsonObject;
    private V2TIMUserInfo mSender;

    /**
     * Truncating division of the millisecond difference: 5999 ms gives 5, and a timestamp1 later
     * than timestamp2 gives a negative value.
     */
    public static long getSecondsBetweenTimestamps(long timestamp1, long timestamp2) {
        Debug.d(TAG, "getSecondsBetweenTimestamps message 同步消息 timestamp1 " + timestamp1 + " timestamp2 " + timestamp2);
        return (int) ((timestamp2 - timestamp1) / 1000); // 将毫秒转换为秒
    }

    /**
     * Runs on the main thread after the debounce. It replays the stored signal, then marks sync
     * done and clears the buffer so later messages are handled live. Sync is marked done even when
     * nothing was stored.
     */
    private Runnable synchronizeTask = new Runnable() {
        @Override
        public void run() {
            Debug.d(TAG, "synchronizeTask  run syschoJsonObject " + syschoJsonObject);
            process(syschoJsonObject);
            isSynchronize = true;
            syschoJsonObject = null;
            mSender = null;
            currentTime = -1;
        }
    };

    private boolean syncFinished = false;

    /**
     * Same handling as the live branch of onRecvC2CCustomMessage, but it reads the buffered
     * payload and mSender. It already runs on the main thread, so the busy and refused toasts are
     * shown directly. Nothing happens unless both a payload and its sender were stored.
     */
    private void process(JSONObject jsonObject) {
        if (jsonObject == null || mSender == null) {
            return;
        }
        try {
            if (jsonObject.has("type")) {
                int type = jsonObject.optInt("type", -1);
                if (type == 1) {
                    String senderName = jsonObject.optString("senderName", "");
                    String orderType = jsonObject.optString("orderType", "");
                    int nurseCommonId = jsonObject.optInt("surplusDuration", 0);
                    int appId = jsonObject.optInt("useDuration", 0);
                    CallParme twoInputBean = new CallParme();
                    twoInputBean.setFaceUrl(mSender.getFaceUrl());
                    if (TextUtils.isEmpty(senderName)) {
                        twoInputBean.setUserName(mSender.getNickName());
                    } else {
                        twoInputBean.setUserName(senderName);
                    }
                    twoInputBean.setRoomId(jsonObject.optString("roomid"));
                    twoInputBean.setRole(TUICallDefine.Role.Called);
                    twoInputBean.setReceiverId(mSender.getUserID());
                    twoInputBean.setSurplusDuration(nurseCommonId);
                    twoInputBean.setUseDuration(appId);
                    twoInputBean.setOrderType(orderType);
                    LiveDataBus.get().with("data_bus_key_audio", CallParme.class)
                            .setValue(twoInputBean);
                    if (mTUICallObserver != null) {
                        mTUICallObserver.OnUserCall(twoInputBean);
                    }
                } else if (type == 2) {
                    LiveDataBus.get().with("data_bus_key_hup_up")
                            .setValue("挂断");
                    if (mTUICallObserver != null) {
                        mTUICallObserver.OnUserHugUp(mSender.getUserID());
                    }
                } else if (type == 3) {
                    ToastUtil.toastLongMessage("对方在忙");
                    LiveDataBus.get().with("data_bus_key_hup_up")
                            .setValue("挂断");
                    if (mTUICallObserver != null) {
                        mTUICallObserver.OnUserHugUp(mSender.getUserID());
                    }
                } else if (type == 4) {
                    ToastUtil.toastLongMessage("对方拒绝");
                    LiveDataBus.get().with("data_bus_key_hup_up")
                            .setValue("挂断");
                    if (mTUICallObserver != null) {
                        mTUICallObserver.OnUserHugUp(mSender.getUserID());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }


    /**
     * Registers conversation-sync and connection listeners. syncFinished is true only between a
     * sync finish and the next start or failure.
     */
    public void initIMListener() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                syncFinished = false;
            }

            @Override
            public void onSyncServerFinish() {
                syncFinished = true;
                Log.d(TAG, "onSyncServerFinish");
            }

            @Override
            public void onSyncServerFailed() {
                syncFinished = false;
                Log.d(TAG, "onSyncServerFailed");
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {

            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                Log.d(TAG, "onNewConversation " + conversationList.size());
            }

            @Override
            public void onConversationDeleted(List<String> conversationIDList) {
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                Log.d(TAG, "onTotalUnreadMessageCountChanged " + totalUnreadCount);
            }
        });

        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                Debug.d(TAG, "im onConnectSuccess");
            }

            @Override
            public void onConnectFailed(int code, String desc) {
                super.onConnectFailed(code, desc);

            }

            // When another login kicks this user out, the engine logs out of IM. Only a successful
            // logout clears the call state through reset(); on failure the error is just logged.
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                Debug.d(TAG, "im onKickedOffline");
                V2TIMManager.getInstance().logout(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Debug.d(TAG, "logout success");
                        reset();

                    }

                    @Override
                    public void onError(int code, String desc) {
                        Debug.d(TAG, "logout failure, code:" + code + ", desc:" + desc);
                    }
                });
            }
        });
    }

    /**
     * Joins the TRTC room named in the call parameters and starts microphone audio; a null
     * argument is ignored. The argument also replaces callParme, so the later send methods target
     * this call, and the listener added here is removed again by exitRoom().
     */
    public void enterRoom(CallParme twoInputBean) {
        if (twoInputBean == null) {
            Debug.d(TAG, "enterRoom callParme == null");
            return;
        }
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
        mTRTCCloud.addListener(trtcCloudImplListener);
        callParme = twoInputBean;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // placeholder: TRTC SDKAppID
        params.userId = twoInputBean.getUserId();
        // Surrounding whitespace is removed before the string is used as the room id; a null room
        // id throws here.
        params.strRoomId = twoInputBean.getRoomId().trim();
        params.userSig = GenerateTestUserSig.genTestUserSig();
        mTRTCCloud.setAudioRoute(1);

        TRTCCloudDef.TRTCAudioVolumeEvaluateParams volumeParams = new TRTCCloudDef.TRTCAudioVolumeEvaluateParams();
        // Volume reports arrive every 2000 ms with voice activity detection. They are delivered to
        // onUserVoiceVolume, which only logs the total.
        volumeParams.interval = 2000;
        volumeParams.enableVadDetection = true;
        mTRTCCloud.enableAudioVolumeEvaluation(true, volumeParams);
        mTRTCCloud.startLocalAudio(1);
        mTRTCCloud.enterRoom(params, 2);
        Debug.d(TAG, "enterRoom " + twoInputBean.toString());
    }

    public void addObserver(ConsultCallObserver tuiCallEngineObserver) {
        mTUICallObserver = tuiCallEngineObserver;
    }

    /**
     * Sends a plain text invitation to the receiver with offline push info whose extension carries
     * the room id bytes. Does nothing without callParme, and the returned message id is only
     * logged.
     */
    public void sendMessage() {
        if (callParme == null) {
            return;
        }
        Message message = new Message();
        TextElement element = new TextElement();
        element.setTextContent("向你发起语音通话");
        message.addElement(element);
        message.setReceiverUserID(callParme.getReceiverId());
        MessageOfflinePushInfo messageOfflinePushInfo = new MessageOfflinePushInfo();
        messageOfflinePushInfo.setExtension(callParme.getRoomId().getBytes());
        messageOfflinePushInfo.setTitle("暖阳咨询");
        messageOfflinePushInfo.setDescription("您有来自 " + callParme.getCallName() + "的电话，请及时接听");
        Log.d(TAG, "sendMessage mRoomId " + new String(messageOfflinePushInfo.getExtension()));
        String msgId = V2TIMCallMessageManagerImpl.getInstance()
                .sendMessage(message, false, messageOfflinePushInfo, new V2TIMSendCallback<Message>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Debug.d(TAG, "onSuccess receiverUserID " + message.getReceiverUserID());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Debug.d(TAG, "onError " + errorCode + " desc " + errorMessage);
                    }
                });
        Debug.d(TAG, "sendMessage msgId   " + msgId);
    }


    /**
     * Tells the given peer that this side is busy, using type 3 plus the synced time. It does not
     * read callParme, and send failures are ignored.
     */
    public void sendBusyMessage(String senderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 3);
            jsonObject.put("time", TimeSyncUtil.getSyncedTime());
            createInstance(mContext).sendC2CCustomMessage(jsonObject.toString().getBytes(), senderId, new V2TIMValueCallback() {
                @Override
                public void onSuccess(Object o) {
                    Debug.d(TAG, "sendBusyMessage 通话忙 onSuccess mUserId " + senderId);
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Debug.d(TAG, "sendRejectMessage ");
    }

    /**
     * Refuses an incoming call with type 4. The kit's call parameters are reset first, and the
     * observer hears of a hang-up only once the send succeeds; after a send error the observer is
     * never notified.
     */
    public void sendRefuseMessage() {
        if (callParme == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        ConsultCallKitImpl.createInstance(mContext).resetCallParm();
        try {
            jsonObject.put("type", 4);
            jsonObject.put("time", TimeSyncUtil.getSyncedTime());
            createInstance(mContext).sendC2CCustomMessage(jsonObject.toString().getBytes(), callParme.getReceiverId(), new V2TIMValueCallback() {
                @Override
                public void onSuccess(Object o) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Debug.d(TAG, "sendRefuseMessage 拒绝 onSuccess mUserId " + (callParme == null ? "" : callParme.getReceiverId()));
                            if (mTUICallObserver != null) {
                                // callParme may have been cleared by exitRoom() before this
                                // callback runs, so a null falls back to an empty id.
                                mTUICallObserver.OnUserHugUp(callParme == null ? "" : callParme.getUserId());
                            }
                        }
                    });

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "sendRejectMessage ");
    }

    /**
     * Hangs up with type 2, following the same flow as sendRefuseMessage: the kit is reset first,
     * and the observer is notified on the main thread after a successful send.
     */
    public void sendRejectMessage() {
        if (callParme == null) {
            return;
        }
        ConsultCallKitImpl.createInstance(mContext).resetCallParm();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
            jsonObject.put("time", TimeSyncUtil.getSyncedTime());
            createInstance(mContext).sendC2CCustomMessage(jsonObject.toString().getBytes(), callParme.getReceiverId(), new V2TIMValueCallback() {
                @Override
                public void onSuccess(Object o) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Debug.d(TAG, "sendRejectMessage 挂断 onSuccess mUserId " + (callParme == null ? "" : callParme.getUserId()));
                            if (mTUICallObserver != null) {
                                mTUICallObserver.OnUserHugUp(callParme == null ? "" : callParme.getUserId());
                            }
                        }
                    });


                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "sendRejectMessage ");
    }

    /**
     * Thin wrapper over the IM SDK C2C custom send, shared by the three signalling methods.
     */
    public void sendC2CCustomMessage(byte[] customData,
                                     String receiverUserID, V2TIMValueCallback callback) {
        V2TIMManagerImpl.getInstance().sendC2CCustomMessage(customData, receiverUserID, callback);
    }

    /**
     * Stops audio, leaves the room and detaches the listener, then destroys the shared TRTCCloud,
     * so the next enterRoom() gets a fresh instance and registers the listener again. When no room
     * was entered, only callParme is cleared and the shared instance destroyed.
     */
    public void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
            mTRTCCloud.removeListener(trtcCloudImplListener);
        }
        callParme = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Translates TRTC room events into LiveDataBus posts and observer calls.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        public TRTCCloudImplListener() {
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            Debug.d(TAG, "onUserVoiceVolume:i = " + totalVolume);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            Debug.d(TAG, "onNetworkQuality " + trtcQuality.userId + "  quality===  " + trtcQuality.quality);

            // A quality value of 4 or more counts as poor. The local user's quality is checked
            // first, and only if it is fine is each remote entry checked, with one toast posted
            // per poor remote user.
            if (trtcQuality.quality >= 4) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "您当前通话网络较差", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                for (TRTCCloudDef.TRTCQuality quality : arrayList) {
                    if (quality.quality >= 4) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "对方网络较差", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }


        }

        /**
         * Remote entry is published on a bus key and forwarded to the observer, so addObserver()
         * must have been called before the room is entered.
         */
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Debug.d(TAG, "onRemoteUserEnterRoom userId " + userId);
            LiveDataBus.get().with("data_bus_key_trtc_enter_room", String.class).setValue(userId);
            mTUICallObserver.OnUserEnter(userId);
        }

        /**
         * Mirrors remote entry: the leaving user id goes to its own bus key and to OnUserLeave,
         * and the reason code is not used.
         */
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Debug.d(TAG, "onRemoteUserLeaveRoom userId " + userId);
            LiveDataBus.get().with("data_bus_key_trtc_leave_room", String.class).setValue(userId);
            mTUICallObserver.OnUserLeave(userId);
        }

        /**
         * Only the message text is published on the error key; the code and extra info are only
         * logged.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Debug.d(TAG, "sdk callback onError " + "errMsg " + errMsg + " errCode " + errCode);
            LiveDataBus.get().with("data_bus_key_trtc_error", String.class).setValue(errMsg);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs on a later loop pass; a null
     * runnable is ignored.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }

}
