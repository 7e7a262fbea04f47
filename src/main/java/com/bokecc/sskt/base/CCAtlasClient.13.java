package com.bokecc.sskt.base;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.common.network.CCChatHistoryRequest;
import com.bokecc.sskt.base.common.network.CCDomSynRequest;
import com.bokecc.sskt.base.common.network.CCPptReportRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCUpdateCustomStatusRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.network.upload.DocAddRequest;
import com.bokecc.sskt.base.common.network.upload.PicTokenRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * Single process-wide client (see InstanceHolder); the fields below hold room, role and listener
 * state for the current session.
 */
public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CCBarleyManager docControl;
    private OnDoubleTeacherListener doubleTeacherListener;
    private boolean isDoubleTeacher;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private boolean isSetupTeacher;
    private boolean isDrawEnabled;
    private CCJoinUserInOutSoundListener joinSoundListener;
    private volatile RoomContext roomContext;
    private OnMediaListener mediaListener;
    private int role;
    private String userId;
    private String accountId;
    private CCInteractBean interactBean;
    private String lastPptDocRoomId;
    private boolean page_change_switch;
    private boolean mScreenOn;
    public OnNotifyStreamListener mClientObserver;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private boolean audioNotUpdate;
    private boolean mAutoSubscribe;
    private boolean mRecordOn;
    private ArrayList<String> mPageMsgIds;
    private String mRoomId;
    private BaseLiveManager liveManager;
    private LiveManagerFactory api;
    private OnOperationDocListener operationDocListener;
    private OnUserRoomStatus userRoomStatusListener;
    ArrayList<CCUser> mCachedRoomUser;
    private OnUserCountUpdateListener userCountListener;

    private void disconnectUser(CCUser yourUser) {
        // 说明是离开房间
        if (PatchProxy.proxy(new Object[]{yourUser}, this, changeQuickRedirect, false, 235,
                new Class[]{CCUser.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCachedRoomUser != null) {
            for (final CCUser cachedUser : mCachedRoomUser) {
                // Only the cached entry with the leaving user's id is acted on; the compare is on
                // userId, not object identity.
                if (cachedUser.getUserId().equals(yourUser.getUserId())) {
                    // A custom (hand-raise) status above zero is reported again for the leaving
                    // user; zero or negative values send nothing.
                    if (cachedUser.getCustom() > 0) {
                        updateCustomStatus(cachedUser.getCustom(), yourUser.getUserId(),
                                new CCAtlasCallBack<String>() {

                                    @Override
                                    public void onSuccess(String s) {
                                        handleStatusUpdated(s);
                                    }

                                    public void handleStatusUpdated(String s) {
                                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 501,
                                                new Class[]{String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onSuccess: ");
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect,
                                                false, 502, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onFailure" + s);
                                    }
                                });
                    }
                    // Lianmai status 3 is never reported, and 1, 2 and 4 are; any other value also
                    // sends nothing.
                    if (cachedUser.getLianmaiStatus() == 3) {
                        // 状态3不上报
                    }   else if (cachedUser.getLianmaiStatus() == 1
                            || cachedUser.getLianmaiStatus() == 2
                            || cachedUser.getLianmaiStatus() == 4) {
                        // This reports for the local user from interactBean, not for the cached
                        // user, while passing the cached user's status.
                        api.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), cachedUser.getLianmaiStatus(), null,
                                new EasyCallback() {
                                    @Override
                                    public void onResponse(EasyCall call, EasyResponse response) {
                                        // The cache is cleared only when a response arrives; a
                                        // failure leaves mCachedRoomUser in place.
                                        mCachedRoomUser = null;
                                    }

                                    @Override
                                    public void onFailure(EasyCall call, Throwable e) {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Compares the current online users with a new list to decide whether the join/leave sound
     * should play.
     */
    private void updateInOutSound(ArrayList<CCUser> newCCUserList) {
        if (PatchProxy.proxy(new Object[]{newCCUserList}, this, changeQuickRedirect, false, 236,
                new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            // An empty or null new list returns before any listener is called, so no sound
            // decision is made.
            if (newCCUserList == null || newCCUserList.size() <= 0) {
                return;
            }
            // 找出第一个不在新列表中的在线用户
            CCUser changUser = null;
            // cmu counts online users whose role is neither 0 nor 4; the repeated role-0 test has
            // no effect.
            int cmu = 0;
            for (CCUser cu : roomContext.getOnLineUsers()) {
                if (cu.getUserRole() != 0
                        && cu.getUserRole() != 4 && cu.getUserRole() != 0) {
                    cmu++;
                }
                // contains() relies on CCUser equality; only the first online user missing from
                // the new list is reported, then the loop stops, so cmu counts only users seen up
                // to that point.
                if (!newCCUserList.contains(cu)) {
                    changUser = cu;
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus status = new CCUserRoomStatus();
                        status.setUserId(cu.getUserId());
                        status.setUserName(cu.getUserName());
                        userRoomStatusListener.OnJoinRoomUser(status);
                    }
                    break;
                }
            }

            if (joinSoundListener != null) {
                // Local roles 0 and 4 take this branch; changUser must be non-null and
                // in_out_sound non-zero.
                if ((getRole() == 0 || getRole() == 4)
                        && changUser != null && getInteractBean() != null
                        && getInteractBean().getIn_out_sound() != 0) {
                    // Silence when cmu is 6 or more, or when the changed user has role 0, 3 or 4,
                    // except that a role-4 user with assistant_stealth equal to 0 still plays the
                    // sound. Example: cmu 2 and a changed user with role 4 and stealth 0 gives
                    // true.
                    if ((cmu >= 6
                            || changUser.getUserRole() == 0
                            || changUser.getUserRole() == 3
                            || changUser.getUserRole() == 4)
                            && (changUser.getUserRole() != 4
                            || getInstance().getInteractBean().getAssistant_stealth() != 0)) {

                        joinSoundListener.isShowInOutSound(false);
                    } else {
                        joinSoundListener.isShowInOutSound(true);
                    }
                } else if (getRole() != 0
                        && getRole() != 4
                        && getRole() != 3
                        && getInteractBean() != null
                        && getInteractBean().getIn_out_sound() != 0
                        && changUser != null) {
                    if (changUser.getUserRole() == 4
                            && getInstance().getInteractBean().getAssistant_stealth() == 0) {
                        joinSoundListener.isShowInOutSound(true);
                    } else if (changUser.getUserRole() == 0) {
                        joinSoundListener.isShowInOutSound(true);
                    } else {
                        joinSoundListener.isShowInOutSound(false);
                    }
                } else {
                    // Every remaining case, including a null changUser, turns the sound off
                    // explicitly.
                    joinSoundListener.isShowInOutSound(false);
                }
            }
        }

    }

    /**
     * Reports one user from the given list who is not among the current online users, then stops
     * at the first such user.
     */
    private void notifyUsersExited(ArrayList<CCUser> _userList) {
        if (PatchProxy.proxy(new Object[]{_userList}, this, changeQuickRedirect, false, 237,
                new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            if (_userList == null || _userList.size() <= 0) {
                return;
            } else {
                for (CCUser user : _userList) {
                    // containsUser is used here where updateInOutSound uses contains(), so the
                    // match rule may differ.
                    if (!containsUser(roomContext.getOnLineUsers(), user)) {
                        if (userRoomStatusListener != null) {
                            CCUserRoomStatus status = new CCUserRoomStatus();
                            status.setUserId(user.getUserId());
                            status.setUserName(user.getUserName());
                            userRoomStatusListener.OnExitRoomUser(status);
                        }
                        break;
                    }
                }
            }

        }

    }

    /**
     * Applies an audio permission change; isList is passed on to the listener unchanged.
     */
    private void handleAudioSetting(UserSettingResult result, boolean isList) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 238, new Class[]{UserSettingResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // This throws if interactBean or its userId is null; the catch below logs the failure
            // and skips the listener call.
            if (interactBean.getUserId().equals(result.getUserId())) {
                // audioNotUpdate skips exactly one self update and is then reset. That return also
                // means mediaListener is not told about that update.
                if (audioNotUpdate) {
                    Tools.log("CCAtlasClient", "dealAudio :isSelfAudio");
                    audioNotUpdate = false;
                    return;
                }
                if (liveManager != null) {
                    if (result.getUserSetting().isAllowAudio()) {
                        liveManager.enableLocalAudio(true);
                    } else {
                        liveManager.enableLocalAudio(false);
                    }
                }
            }
            if (mediaListener != null) {
                mediaListener.onAudio(result.getUserId(), result.getUserSetting().isAllowAudio(), isList);
            }
        } catch (Exception e) {
            Tools.handleException("CCAtlasClient", e);
        }
    }

    /**
     * Mirrors handleAudioSetting for video, but null-checks interactBean instead of catching
     * exceptions.
     */
    private void handleVideoSetting(UserSettingResult result, boolean isList) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 239, new Class[]{UserSettingResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(result.getUserId())) {
            // mAutoSubscribe here works as a one-shot skip flag for the local video update and is
            // cleared once it has been used.
            if (mAutoSubscribe) {
                Tools.log("CCAtlasClient", "dealVideo :isSelfVideo");
                mAutoSubscribe = false;
                return;
            }
            if (liveManager != null) {
                if (result.getUserSetting().isAllowVideo()) {
                    liveManager.enableLocalVideo(true);
                } else {
                    liveManager.enableLocalVideo(false);
                }
            }
        }

        if (mediaListener != null) {
            mediaListener.onVideo(result.getUserId(), result.getUserSetting().isAllowVideo(), isList);
        }
    }

    /**
     * Reverses clearDoubleTeacherState: streams with template 8 are offered for subscription again
     * and the document moves to the tech room.
     */
    private void restoreDoubleTeacherState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (SubscribeRemoteStream stream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && stream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamAllowSub(stream);
            }
        }
        if (interactBean != null && interactBean.getTechRoomId() != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
            }
        }
        if (doubleTeacherDrawListener != null) {
            if (isDrawEnabled) {
                // Passes the negated flags, so the listener receives false where
                // clearDoubleTeacherState sent true.
                doubleTeacherDrawListener.DoubleTeacherIsDraw(!isDrawEnabled);
            }
            if (isSetupTeacher) {
                doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(isDoubleTeacher);
        }
        if (docControl != null) {
            docControl.doubleTeacherSpeakDown();
        }
    }

    /**
     * Removes template-8 streams and moves the document back to the room's own id.
     */
    private void clearDoubleTeacherState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (SubscribeRemoteStream stream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && stream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamRemoved(stream);
            }
        }
        if (interactBean != null && doubleTeacherDocListener != null) {
            // getRoom() is not null-checked here, unlike getTechRoomId() in
            // restoreDoubleTeacherState.
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        }
        if (doubleTeacherDrawListener != null) {
            if (isDrawEnabled) {
                doubleTeacherDrawListener.DoubleTeacherIsDraw(isDrawEnabled);
            }
            if (isSetupTeacher) {
                doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(isDoubleTeacher);
        }
    }

    /**
     * 暂停订阅全部流音频
     */
    public void setSubStreamAudio(boolean studentAutoSubscribe) {
        // A true argument mutes remote audio and sets local audio from the user's own setting;
        // false unmutes everything.
        if (PatchProxy.proxy(new Object[]{new Byte(studentAutoSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 242, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext == null) {
            return;
        }

        if (studentAutoSubscribe) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                // Streams whose userInfo is 0 are never muted or unmuted by this method.
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), true);
                    }
                }
            }
            // mScreenOn records whether local audio was enabled in the loop; if it was not, local
            // audio is turned off after the loop.
            mScreenOn = false;
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    // Local audio is enabled when the user's setting says audio is not allowed;
                    // that inverted test is kept as it stands.
                    if (!user.getUserSetting().isAllowAudio()) {
                        if (liveManager != null) {
                            liveManager.enableLocalAudio(true);
                            mScreenOn = true;
                        }
                    }
                }
            }

            if (!mScreenOn) {
                if (liveManager != null) {
                    liveManager.enableLocalAudio(false);
                }
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), false);
                    }
                }
            }
            if (liveManager != null) {
                liveManager.enableLocalAudio(true);
            }
        }
    }

    /**
     * Synchronized so that concurrent scroll syncs send the socket message and the HTTP request as
     * a pair, in a fixed order.
     */
    public synchronized void DomSynEvent(String userId, String streamId, int scrollTop, int scrollHeight, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{userId, streamId, new Integer(scrollTop), new Integer(scrollHeight), callBack}, this,
                changeQuickRedirect, false, 243,
                new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(userId, "userId == null");
        ObjectHelper.requireNonNull(streamId, "streamId == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");

        // The socket push goes out before the request and is not tied to the request's result.
        CCSocketManager.getInstance().sendVideoToDoc(userId, streamId, scrollTop, scrollHeight);

        new CCDomSynRequest(userId, streamId, scrollTop, scrollHeight, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleSyncSuccess(jsonObject);
            }

            public void handleSyncSuccess(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 507,
                        new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the caller receives a localized message, not the server JSON.
                callBack.onSuccess(Tools.getString(R.string.cc_dom_sync_suc));
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 508,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    public void getChatHistory(final CCAtlasCallBack<ChatMsgHistory> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 244,
                new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        // This uses the userId and accountId fields with no null check and no interactBean guard,
        // unlike the upload methods.
        new CCChatHistoryRequest(userId, getRoomId(), accountId, new CCRequestCallback<ChatMsgHistory>() {
            @Override
            public void onSuccess(ChatMsgHistory chatHistory) {
                handleHistory(chatHistory);
            }

            public void handleHistory(ChatMsgHistory chatHistory) {
                if (PatchProxy.proxy(new Object[]{chatHistory}, this, changeQuickRedirect, false, 509,
                        new Class[]{ChatMsgHistory.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(chatHistory);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 510,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    public void getUpLoadImageUrl(String filePath, long fileSize, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{filePath, new Long(fileSize), callBack}, this, changeQuickRedirect, false, 245,
                new Class[]{String.class, Long.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            // Code 1004 is returned to the callback when the session bean is not set, instead of
            // throwing.
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new DocAddRequest(userId, getRoomId(), filePath, fileSize, new CCRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 511, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The raw callback payload is cast to String; a payload of another type fails here
                // with ClassCastException.
                callBack.onSuccess((String) data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 512,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });

    }

    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 246,
                new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new PicTokenRequest(interactBean.getUserId(), getRoomId(), new CCRequestCallback<PicToken>() {
            @Override
            public void onSuccess(PicToken token) {
                handleToken(token);
            }

            public void handleToken(PicToken token) {
                if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 513,
                        new Class[]{PicToken.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(token);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 514,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    /**
     * 更新用户的举手状态
     *
     * @param custom   自定义举手状态
     * @param userId   你想改变举手状态的用户userId
     * @param callBack 回调
     */
    public void updateCustomStatus(int custom, String userId, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(custom), userId, callBack}, this, changeQuickRedirect, false, 247,
                new Class[]{Integer.TYPE, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        // getRoom() on interactBean is not null-checked; only interactBean itself is guarded.
        new CCUpdateCustomStatusRequest(userId, interactBean.getRoom().getRoomId(), custom, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleStatusSuccess(s);
            }

            public void handleStatusSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 515, new Class[]{String.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Success always passes null to the caller; the server string is dropped.
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 516,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });

    }

    /**
     * 获取最后一次的ppt消息id
     */
    public String getLastPPtMsgId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0],
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns an empty string when no page message ids are recorded; otherwise it returns the
        // most recently added id.
        String usedId = "";
        if (mPageMsgIds.size() == 0) {
            return usedId;
        } else {
            usedId = mPageMsgIds.get(mPageMsgIds.size() - 1);
        }
        return usedId;
    }

    public String getLastPPtDocRoomId() {
        return lastPptDocRoomId;
    }

    /**
     * 上报ppt的翻页数据
     */
    public void pptReport(String vid, String dvid, String roomId, int host_login, int page, int teach_type, String teacherReportId, String userName, String userId_sub) {
        if (PatchProxy.proxy(new Object[]{vid, dvid, roomId, new Integer(host_login), new Integer(page),
                new Integer(teach_type), teacherReportId, userName, userId_sub}, this, changeQuickRedirect, false, 249,
                new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class,
                String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }
        // Reports are sent only while page_change_switch is on; the request result is ignored in
        // both callbacks.
        if (!page_change_switch) {
            return;
        }
        new CCPptReportRequest(userId, mRoomId, interactBean.getLiveId(), interactBean.getUserId(),
                getRoleName(role), interactBean.getUserName(), vid, dvid, roomId,
                host_login, page, teach_type, teacherReportId, userName, userId_sub, new CCRequestCallback<String>() {

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 是否关闭mqtt广播和IM连接
     */
    public void closeMqttAndIM(boolean isClose) {
        // Only stores the flag in mRecordOn; this method does not close any connection itself.
        mRecordOn = isClose;
    }

    /**
     * Holder-class lazy singleton: the JVM builds the client on first access to InstanceHolder,
     * and class initialization makes that thread-safe. It needs CCInteractSDK to have a context at
     * that moment.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }
}
