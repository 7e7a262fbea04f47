package com.bokecc.sskt.base;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.session.ClassroomSession;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.common.network.CCReportRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomFailedLogUploadRequest;
import com.bokecc.sskt.base.common.network.CCRoomMsgRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.SysUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the fixed audio bitrate that every stream-stop report sends. It is static, so all
     * instances share it.
     */
    private static int mAudioBitrate = 50;
    private static ArrayList<String> mPendingUserIds = new ArrayList<>();
    private OnSwitchSpeak mSwitchSpeakListener;
    private CCInteractBean mInteractBean;
    private int mLianmaiMode;
    private String mUserToken;
    private OnOperationDocListener operationDocListener;
    private int mLayoutIndex;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private String mLiveToken;
    private int mLiveMode;
    private int mVideoBitrate;
    private List<EasyCall> mEasyCalls;
    private Context context;
    private RoomHelper mRoomHelper;

    @Deprecated
    private void switchSpeakOff(String userIds, final CCAtlasCallBack<Void> callBack) {

        // A null userIds means the request targets the local user.
        this.mRoomHelper.switchSpeakOff(userIds == null ? this.mInteractBean.getUserId() : userIds, this.mInteractBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 568, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 567, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                // With no callback, the method returns before any of the post-success work below,
                // so the layout-specific stream-stop report and unLocalPublish are skipped as
                // well.
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
                // In layout 1 the local user is restored to the live-mode resolution before the
                // stream stop is reported. This happens only when the comma-joined id string
                // contains the local id. The containment is a substring test, so one id that is a
                // prefix of another also matches.
                if (CCAtlasClient.this.mLayoutIndex == 1) {
                    String ids = userIds;
                    if (ids != null && ids.contains(CCAtlasClient.this.mInteractBean.getUserId())) {
                        CCAtlasClient client = CCAtlasClient.this;
                        client.setResolution(client.mLiveMode);
                        // Layout 1 reports the stream by the numeric aid converted to a string.
                        // Layout 2 reports it by the Zego stream id instead.
                        CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.mInteractBean.getRoom().getRoomId(), CCAtlasClient.this.mInteractBean.getUserId(), String.valueOf(CCAtlasClient.this.mInteractBean.getAid()), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                        if (CCAtlasClient.this.mSwitchSpeakListener != null) {
                            CCAtlasClient.this.mSwitchSpeakListener.OnSwitchSpeakOff();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (CCAtlasClient.this.mLayoutIndex == 2) {
                    String ids = userIds;
                    if (ids != null && ids.contains(CCAtlasClient.this.mInteractBean.getUserId())) {
                        CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.mInteractBean.getRoom().getRoomId(), CCAtlasClient.this.mInteractBean.getUserId(), CCAtlasClient.this.mInteractBean.getZegoStreamId(), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                        if (CCAtlasClient.this.mSwitchSpeakListener != null) {
                            CCAtlasClient.this.mSwitchSpeakListener.OnSwitchSpeakOff();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Any layout index other than 1 or 2 falls through to unpublishing the local
                // stream. This happens whichever user ids were switched off.
                CCAtlasClient.this.unLocalPublish(null);
            }
        });
    }

    @Deprecated
    private void forceSwitchSpeakOff(String userId, final CCAtlasCallBack<Void> callBack) {

        // This works like switchSpeakOff, but a success always applies to the local user. There is
        // no check on whether the forced id matches the local id.
        this.mRoomHelper.forceSwitchSpeakOff(userId == null ? this.mInteractBean.getUserId() : userId, this.mInteractBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 588, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 587, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
                if (CCAtlasClient.this.mLayoutIndex == 1) {
                    CCAtlasClient client = CCAtlasClient.this;
                    client.setResolution(client.mLiveMode);
                    CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.mInteractBean.getRoom().getRoomId(), CCAtlasClient.this.mInteractBean.getUserId(), String.valueOf(CCAtlasClient.this.mInteractBean.getAid()), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                    if (CCAtlasClient.this.mSwitchSpeakListener != null) {
                        CCAtlasClient.this.mSwitchSpeakListener.OnSwitchSpeakOff();
                        return;
                    }
                    return;
                }
                if (CCAtlasClient.this.mLayoutIndex == 2) {
                    CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.mInteractBean.getRoom().getRoomId(), CCAtlasClient.this.mInteractBean.getUserId(), CCAtlasClient.this.mInteractBean.getZegoStreamId(), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                    if (CCAtlasClient.this.mSwitchSpeakListener != null) {
                        CCAtlasClient.this.mSwitchSpeakListener.OnSwitchSpeakOff();
                        return;
                    }
                    return;
                }
                CCAtlasClient.this.unLocalPublish(null);
            }
        });
    }

    public void assistantUpdateSpeakStatus(String roomId, String userId, String status, String targetId, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, status, targetId, callBack}, this, changeQuickRedirect, false, 277, new Class[]{String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mRoomHelper.assistantUpdateSpeakStatus(roomId, userId, status, targetId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Failures are silently ignored, so the callback fires on success only and may never
            // be called.
            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 589, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    back.onSuccess(null);
                }
            }
        });
    }

    @Deprecated
    private void unsetSpeaker(String userId, final CCAtlasCallBack<Void> callBack) {
        this.mRoomHelper.unsetSpeaker(userId, this.mInteractBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 591, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 590, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
            }
        });
    }

    @Deprecated
    public void dealUserSync(long timestamp) {
        // The "time" field is the send time, while data.timestamp carries the caller's sync point.
        // getInteractBean() is dereferenced before the null check on mInteractBean below.
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            message.put("time", System.currentTimeMillis());
            message.put("type", "list_sync");
            data.put("userid", getInteractBean().getUserId());
            data.put("timestamp", timestamp);
            message.put("data", data);
            if (this.mInteractBean != null) {
                ClassroomSession.getInstance().sendMessage(this.mInteractBean.getRoom().getRoomId(), message.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void dealDocSync(String userId, String pageData, long timestamp) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            message.put("time", System.currentTimeMillis());
            message.put("type", "doc_sync");
            data.put("userid", userId);
            data.put("timestamp", timestamp);
            data.put("pageData", pageData);
            message.put("data", data);
            ClassroomSession.getInstance().sendMessage(this.mInteractBean.getRoom().getRoomId(), message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private String getTime(long timestamp) {
        // The pattern uses the device's default time zone and locale. For example, 0 formats as
        // "00:00:00" only under UTC.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp));
    }

    @Deprecated
    public void setRegion(String streamId, final CCAtlasCallBack<Void> callBack) {
        // Only the first remote stream whose id equals streamId is used. If nothing matches, no
        // request is made and the callback is never invoked.
        Iterator<SubscribeRemoteStream> it = this.mSubableRemoteStreams.iterator();
        while (true) {
            if (it.hasNext()) {
                SubscribeRemoteStream stream = it.next();
                if (stream.getRemoteStream().getStreamId().equals(streamId)) {
                    // The call is kept in mEasyCalls so it can be cancelled or tracked later. It
                    // is added only when a match is found.
                    this.mEasyCalls.add(this.mRoomHelper.setRegion(this.mInteractBean.getRoom().getRoomId(), this.mUserToken, stream.getRemoteStream().getStreamId(), this.mLianmaiMode, new EasyCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
                        public void onFailure(EasyCall easyCall, Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 593, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            CCAtlasClient.this.callbackFailure(1001, throwable.getMessage(), callBack);
                        }

                        @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
                        public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                            if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 592, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            CCAtlasClient.this.callbackSuccess(callBack, null);
                        }
                    }));
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Deprecated
    private void reportClientInfo() {
        new CCReportRequest(this.mInteractBean.getRoom().getRoomId(), this.mInteractBean.getUserId(), this.mInteractBean.getLiveId(), this.mInteractBean.getIsp(), this.mLiveToken, "" + this.mInteractBean.getPresenterBitrate(), SysUtils.getSystemInfo(), this.mInteractBean.getChatURL(), true, SysUtils.checkAudioPermission(this.context), SysUtils.getVerName(this.context), getRoleName(this.mLianmaiMode));
    }

    @Deprecated
    public void getRoomReward(String roomId, String userId, final CCAtlasCallBack<String> callBack) {
        this.mRoomHelper.getRoomReward(roomId, userId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 595, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    back.onFailure(1004, throwable.getMessage());
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 594, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // callBack is used without a null check here and on failure. A null callback
                // throws once the response arrives.
                String body = easyResponse.string();
                try {
                    // The body is parsed only to check that it is valid JSON. The raw string, not
                    // the parsed object, is what gets passed on.
                    new JSONObject(body);
                    callBack.onSuccess(body);
                } catch (JSONException e) {
                    callBack.onFailure(1004, Tools.getString(R.string.cc_error_back_data));
                    e.printStackTrace();
                }
            }
        });
    }

    // Drops messages whose msgid was already seen; returns null when nothing new remains.
    private static synchronized Object filterDuplicateMessages(Object obj) {
        // When a patch takes this call, its result is returned as-is and none of the dedup state
        // below is touched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 278, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        if (obj instanceof JSONObject) {
            JSONObject message = (JSONObject) obj;
            JSONObject value = message.optJSONObject("value");
            // The code never checks that "value" exists. A message or array item without a "value"
            // object fails here with a NullPointerException rather than being skipped.
            if (value.has("msgid")) {
                String msgId = value.optString("msgid");
                // A msgid that was already recorded suppresses the whole single message. The
                // caller receives null, not the message.
                if (mPendingUserIds.contains(msgId)) {
                    return null;
                }
                mPendingUserIds.add(msgId);
            }
            return message;
        }
        if (obj instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray messages = (JSONArray) obj;
            // The check and the record are done item by item, in array order. If two items in the
            // same batch share a msgid, only the first is kept.
            for (int i = 0; i < messages.length(); i++) {
                JSONObject item = messages.optJSONObject(i);
                JSONObject value = item.optJSONObject("value");
                if (value.has("msgid")) {
                    String msgId = value.optString("msgid");
                    if (!mPendingUserIds.contains(msgId)) {
                        mPendingUserIds.add(msgId);
                        result.put(item);
                    }
                } else {
                    result.put(item);
                }
            }
            // If every item was a duplicate, the result is null, not an empty array, so callers
            // need only test for null.
            if (result.length() != 0) {
                return result;
            }
            return null;
        }
        // Any input that is neither a JSONObject nor a JSONArray is dropped, and null is returned,
        // the same as "nothing new".
        return null;
    }

    @Deprecated
    public void releaseAll() {
        // Leaving comes before state is cleared, so the leave request can still read the current
        // room and user.
        leave(null);
        clearState();
    }

    @Deprecated
    public synchronized void getRoomMsg(String roomId, final CCAtlasCallBack<String> callBack) {
        // A null roomId fails fast here, before any request is built.
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        new CCRoomMsgRequest(roomId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.CCRequestCallback
            public void onFailure(int code, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), errorMessage}, this, changeQuickRedirect, false, 597, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, errorMessage);
            }

            public void onMessageReceived(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 596, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(message);
            }

            @Override // com.bokecc.sskt.base.common.network.CCRequestCallback
            public void onSuccess(Object obj) {
                // The request's result is assumed to be a String. Any other type fails the cast
                // with a ClassCastException.
                onMessageReceived((String) obj);
            }
        });
    }

    @Deprecated
    public void reportLogInfo(String type, String content, CCLogRequestCallback<String> callback) {
    }

    public void errorEventUpload(int type, int code, String message, String extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(code), message, extra}, this, changeQuickRedirect, false, 279, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty messages are normalised to "" before upload. The extra argument is passed
        // as given.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        new CCRoomFailedLogUploadRequest(getUserId(), getRoomId(), type, code, message, extra);
    }

    /**
     * This maps a lianmai role code to the name sent in client reports. Codes 5, 6 and anything
     * above 9 are unmapped and yield "".
     */
    private String getRoleName(int role) {
        if (role != 0) {
            if (role != 1) {
                if (role != 2) {
                    if (role != 3) {
                        if (role != 4) {
                            if (role != 7) {
                                if (role != 8) {
                                    return role != 9 ? "" : "auh";
                                }
                                return "aum";
                            }
                            return "aul";
                        }
                        return "assistant";
                    }
                    return "inspector";
                }
                return "auditor";
            }
            return "talker";
        }
        return "presenter";
    }

    @Deprecated
    private void reset() {
    }

    @Deprecated
    public void changeServerDomain(String domain, String backupDomain, String area, CCAtlasCallBack<Void> callBack) {
    }

    @Deprecated
    public String getCameraStreamId() {
        return "";
    }

    @Deprecated
    public String getLocalStreamId() {
        return "";
    }

    @Deprecated
    public int getRecorderStatus() {
        return 0;
    }

    @Deprecated
    public SurfaceView getSurfaceView() {
        return null;
    }

    @Deprecated
    public void initSurfaceContext(SurfaceView surfaceView) {
    }

    @Deprecated
    public void muteLocalStream() {
    }

    @Deprecated
    public void setOnAtlasServerListener(OnAtlasServerListener onAtlasServerListener) {
    }

    @Deprecated
    public void setOnDocViewListener(OnDocViewListener onDocViewListener) {
    }

    @Deprecated
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener onGetVoiceVolumeListener) {
    }

    @Deprecated
    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener onMediaModeUpdateListener) {
    }

    @Deprecated
    public void setOnPublishStreamErrListener(OnPublishStreamErrListener onPublishStreamErrListener) {
    }

    @Deprecated
    public void setOnStreamNetStatsListener(OnStreamNetStatsListener onStreamNetStatsListener) {
    }

    @Deprecated
    public void setOnStreamStatsListener(OnStreamStatsListener onStreamStatsListener) {
    }

    @Deprecated
    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener onTemplateTypeUpdateListener) {
    }

    @Deprecated
    public void setPlayViewModeFit(boolean fit) {
    }

    @Deprecated
    public void setServiceDomain() {
    }

    @Deprecated
    public void setTimeOut(int connectTimeout, int readTimeout, int writeTimeout) {
    }

    @Deprecated
    public void unMuteLocalStream() {
    }

    /**
     * This is the lazy singleton holder. The instance is built on first access using the context
     * held by CCInteractSDK, so that SDK must already have a context by then.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }
}
