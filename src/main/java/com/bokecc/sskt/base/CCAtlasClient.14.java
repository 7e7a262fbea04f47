package com.bokecc.sskt.base;
import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.common.exception.CCException;
import com.bokecc.sskt.base.common.network.CCAuditListRequest;
import com.bokecc.sskt.base.common.network.CCCancelHelpRequest;
import com.bokecc.sskt.base.common.network.CCExitGroupRequest;
import com.bokecc.sskt.base.common.network.CCGetAllQuestionListRequest;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRequestHelpRequest;
import com.bokecc.sskt.base.common.network.CCSwitchAllowQuestionRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.request.IMCallback2;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.request.CCRoomSettingRequest;
import com.bokecc.stream.bean.CCStream;
import com.example.ccchatlibrary.CCChatCallBack;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 及服务统一管理类
 *
 */
public final class CCAtlasClient {

    /**
     * Remote streams currently known to this client; the list is copy-on-write, so it can be
     * iterated while other threads add or remove streams.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    private ArrayList<String> userIds;

    private CCQueryGroupRequest queryGroupRequest;

    private OnOperationDocListener operationDocListener;

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely on first access
     * to this class, using the context from CCInteractSDK at that moment.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private String accountId;
    private String userId;
    private String mRoomId;
    private int role;
    private boolean published;
    @Deprecated
    private boolean barleyClass;

    private CCInteractBean interactBean;

    private CCChatListener chatListener;

    private IMCallback2 imManager;

    private OnDocSyncMessageListener docSyncListener;

    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnUserCountUpdateListener userCountListener;

    private OnUserRoomStatus userRoomStatusListener;

    private OnClassStatusListener classStatusListener;
    private OnRoomBroadcastListener mRoomBroadcastListener;

    private CustomCallback customCallback;

    /**
     * 获取全部问题列表
     */
    public void getAllQuestionListData(CCRequestCallback<ArrayList<CCQuestionBean>> callback) {
                new CCGetAllQuestionListRequest(userId, mRoomId, accountId, callback);
    }

    /**
     * 发送允许问题指令
     */
    public void sendAllowQuestion(final int flag, final CCRequestCallback<Object> callback) {
                new CCSwitchAllowQuestionRequest(userId, mRoomId, flag, callback);
    }

    /**
     * 获取审核列表
     */
    public synchronized void getAuditList(CCRequestCallback<JSONObject> callback) {
                new CCAuditListRequest(getRoomId(), callback);
    }

    /**
     * 设置公聊监听
     */
    public void setCCChatListener(CCChatListener chatListener) {
        Tools.log("CCAtlasClient", "setCCChatListener");
        this.chatListener = chatListener;
    }

    /**
     * 公聊，发送文本消息
     *
     * @param msg 文本
     */
    public void sendMsg(String msg) {
        // A mute failure is reported to chatListener.onError, if one is set, instead of being
        // thrown to the caller.
        try {
            Tools.log("CCAtlasClient", "sendMsg");
            checkChatPermission();
                        CCSocketManager.getInstance().socketsendMsg(msg);
        } catch (CCException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 私聊，发送文本消息
     *
     * @param msg  文本
     * @param user 接收方
     */
    public void sendPrivateMsg(String msg, CCUser user) {
        try {
            Tools.log("CCAtlasClient", "sendMsg");
            checkChatPermission();
                        // user must be non-null; only CCException and JSONException are caught, so
                        // a null user throws to the caller.
                        CCSocketManager.getInstance().socketPrivateSendMsg(msg, getRoleName(getRole()), getUserIdInPusher(), getUserName(), user.getUserName(), user.getUserId());
        } catch (CCException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 公聊，发送图片
     *
     * @param picId 图片 PicID
     */
    public void sendPic(String picId) {
        try {
            Tools.log("CCAtlasClient", "sendPic");
            checkChatPermission();
                        CCSocketManager.getInstance().socketsendMsg(transformPicMsg(picId));
        } catch (CCException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 私聊，发送图片
     *
     * @param picId 图片 PicID
     * @param user  接收方
     */
    public void sendPrivatePic(String picId, CCUser user) {
        try {
            Tools.log("CCAtlasClient", "sendPrivatePic");
            checkChatPermission();
            CCAtlasClient client = CCAtlasClient.getInstance();
                        CCSocketManager.getInstance().socketPrivateSendMsg(
                    transformPicMsg(picId),
                    getRoleName(getRole()),
                    client.getUserIdInPusher(),
                    client.getUserName(),
                    user.getUserName(),
                    user.getUserId());
        } catch (CCException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * Wraps the picture id in the image-tag form that the chat socket carries as plain text, e.g.
     * "abc" becomes "[img_abc]".
     */
    public String transformPicMsg(String picId) {
        return "[img_" + picId + "]";
    }

    /**
     * 检查禁言，只在角色为 1 时，全员禁言或者单独禁言才生效
     *
     * @throws CCException
     */
    private void checkChatPermission() throws CCException {
        // Mute checks apply only to role 1; every other role passes, even when the room is muted.
        if (getRole() == 1) {
            if (isRoomGag() || isGag()) {
                throw new CCException(Tools.getString(R.string.cc_chat_error_tip));
            }
        }
    }

    /**
     * 判断是否全员禁言
     */
    public boolean isRoomGag() {
        Tools.log("CCAtlasClient", "isRoomGag");
        // The flag is allow-chat, so true means the whole room is muted; throws if the interact
        // bean has not been set yet.
        return !getInteractBean().isAollowChat();
    }

    /**
     * 判断是否单独禁言
     */
    public boolean isGag() {
        Tools.log("CCAtlasClient", "isGag");
        // Roles 0 and 4 are never individually muted, whatever the per-user setting says.
        if (getRole() == 0 || getRole() == 4) {
            return false;
        } else {
            return !getInteractBean().getUserSetting().isAllowChat();
        }
    }

    /**
     * 全员禁言
     */
    public void gagAll(CCChatCallBack<Void> cb) {
        allowChat(false, cb);
    }

    /**
     * 取消全员禁言
     */
    public void cancelGagAll(CCChatCallBack<Void> cb) {
        allowChat(true, cb);
    }

    /**
     * 全员禁言相关设置
     *
     * @param isAllowChat 是否允许聊天， true:允许 false:禁言
     */
    public void allowChat(final boolean isAllowChat, CCChatCallBack<Void> cb) {
        // Only roles 0 and 4 may change this setting, and the account id and room id must both be
        // non-empty, because sendRoomSetting sends them with the request.
        if ((role != 0 && role != 4)
                || TextUtils.isEmpty(getAccountId()) || TextUtils.isEmpty(getRoomId())) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        } else {
            // A ConcurrentHashMap throws on null keys or values, so sendRoomSetting fails with an
            // exception if the account id or room id is null.
            Map<String, Object> params = new ConcurrentHashMap<>();
            params.put("allow_chat", String.valueOf(isAllowChat));
            sendRoomSetting(params, cb);
        }
    }

    /**
     * 更改音频状态
     */
    public void changeRoomAudioState(boolean enableAudio, CCChatCallBack<Void> cb) {
        // This method checks no role or ids; any null account id or room id raises an exception in
        // the map put inside sendRoomSetting.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("allow_audio", String.valueOf(enableAudio));
        sendRoomSetting(params, cb);
    }

    /**
     * 全部下麦
     */
    public void allKickDownMai(CCChatCallBack<Void> cb) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("allow_speak", String.valueOf(false));
        sendRoomSetting(params, cb);
    }

    /**
     * 更改学生视频码率
     */
    public void changeRoomStudentBitrate(int bitrate, CCChatCallBack<Void> cb) {
        // Bitrate changes are rejected while the room is live; the role check comes only after
        // that.
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
            } else {
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("talker_bitrate", String.valueOf(bitrate));
                sendRoomSetting(params, cb);
            }
        }
    }

    /**
     * 更改老师视频码率
     */
    public void changeRoomTeacherBitrate(int bitrate, CCChatCallBack<Void> cb) {
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else {
            if (getRole() == 0 || getRole() == 4) {
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("publisher_bitrate", String.valueOf(bitrate));
                sendRoomSetting(params, cb);
            } else {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
            }
        }
    }

    /**
     * 设置流模式
     */
    public boolean setMediaMode(int mode, CCChatCallBack<Void> cb) {
        boolean ret;
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            ret = false;
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
                ret = false;
            } else {
                Map<String, Object> params = new ConcurrentHashMap<>();
                // Mode 0 is sent as "2"; every other value is sent as "1".
                params.put("video_mode", mode == 0 ? "2" : "1");
                sendRoomSetting(params, cb);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 设置连麦模式
     */
    public boolean setLianmaiMode(int mode, CCChatCallBack<Void> cb) {
        boolean ret;
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            ret = false;
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
                ret = false;
            } else {
                String modeStr;
                // Mapping: 0 becomes "2", 1 becomes "1", and any other value, including negatives,
                // becomes "3".
                if (mode == 0) {
                    modeStr = "2";
                } else if (mode == 1) {
                    modeStr = "1";
                } else {
                    modeStr = "3";
                }
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("classtype", modeStr);
                sendRoomSetting(params, cb);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Adds the account id and room id to the caller's map and posts it; the callback gets null on
     * success and only the server message on failure.
     */
    private void sendRoomSetting(Map<String, Object> params, final CCChatCallBack<Void> du) {
        // These puts overwrite any "userid" or "live_roomid" key the caller set.
        params.put("userid", getAccountId());
        params.put("live_roomid", getRoomId());
                new CCRoomSettingRequest(params, new CCRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (du != null) {
                    du.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (du != null) {
                    du.onFailure(errMsg);
                }
            }
        });
    }

    public void queryGroup(final CCAtlasCallBack<CCGroupBean> cB) {
        // cB is dereferenced here with no null check, so a null callback throws on these early
        // failure paths.
        if (interactBean == null) {
            cB.onFailure(100001, "mInteractBean==null");
            return;
        }
        // A missing group config or status 0 means grouping has not started, and no request is
        // sent.
        if (interactBean.getGroupConfig() == null || interactBean.getGroupConfig().getStatus() == 0) {
            cB.onFailure(100001, "Group not started");
            return;
        }
        queryGroupRequest = new CCQueryGroupRequest(mRoomId, new CCRequestCallback<CCGroupBean>() {
            @Override
            public void onSuccess(CCGroupBean ccGroupBean) {
                if (cB != null) {
                    cB.onSuccess(ccGroupBean);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // Failure reaches the caller only when imManager is set; otherwise the error is
                // dropped silently.
                if (imManager != null) {
                    cB.onFailure(code, errMsg);
                }
            }
        });
    }

    public void requestGroupHelp(String groupId, String roomId, String userId, CCRequestCallback callback) {
        new CCRequestHelpRequest(groupId, roomId, userId, callback);
    }

    public void cancelGroupHelp(String groupId, String userId, CCRequestCallback callback) {
        new CCCancelHelpRequest(groupId, userId, callback);
    }

    public void exitGroup(final CCAtlasCallBack<Object> cB) {
                new CCExitGroupRequest(mRoomId, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object ccGroupBean) {
                if (cB != null) {
                    cB.onSuccess(ccGroupBean);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // Failure reaches the caller only when imManager is set, the same as in
                // queryGroup.
                if (imManager != null) {
                    cB.onFailure(code, errMsg);
                }
            }
        });
    }

    @Deprecated
    public void join(String serial, String userName, String userId, boolean isInBarley, CCAtlasCallBack<CCInteractBean> cB) {
        // Delegates to the overload that takes a room id, passing the room id already stored on
        // this client.
        join(mRoomId, serial, userName, userId, isInBarley, cB);
    }

    @Deprecated
    public synchronized void unpublish(final CCAtlasCallBack<Void> cB) {
        // Only role 0 stops the live broadcast before unpublishing; other roles unpublish
        // directly.
        if (role == 0) {
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onUnpublished(aVoid);
                    }

                    public void onUnpublished(Void aVoid) {
                        // With a null callback nothing happens, not even the local unpublish.
                        if (cB != null) {
                            // Marks the client as published just before the local unpublish runs.
                            published = true;
                            unLocalPublish(cB);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (cB != null) {
                            // published is reset only when a callback exists; with a null callback
                            // the flag is left unchanged.
                            published = false;
                            cB.onFailure(errCode, errMsg);
                        }
                    }
                });
            } else {
                if (cB != null) {
                    unLocalPublish(cB);
                }
            }
        } else {
            if (cB != null) {
                unLocalPublish(cB);
            }
        }
    }

    @Deprecated
    public synchronized void unLocalPublish(CCAtlasCallBack<Void> cB) {
        unPublish(cB);
    }

    @Deprecated
    public boolean isAuditorGag(String chatId) {
        // Throws if userIds has not been assigned.
        return userIds.contains(chatId);
    }

    @Deprecated
    public void setSubscribeRemoteStreams() {
        // Only logs the stream count, and throws if mAllRemoteStreams is null.
        Tools.log("AltasLiveManager", " 获取可以被订阅的流集合" + mAllRemoteStreams.size());
    }

    @Deprecated
    public void releaseDocListener() {
        // Clears both document listeners together, so neither one receives further callbacks until
        // it is set again.
        docSyncListener = null;
        doubleTeacherDocListener = null;
    }

    @Deprecated
    public void setOnUserRoomStatus(OnUserRoomStatus userRoomStatusListener) {
        this.userRoomStatusListener = userRoomStatusListener;
    }

    @Deprecated
    public void setRoomBroadcastListener(OnRoomBroadcastListener l) {
        mRoomBroadcastListener = l;
    }

    @Deprecated
    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherDrawListener;
    }

    @Deprecated
    public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener) {
        this.doubleTeacherListener = doubleTeacherListener;
    }

    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    @Deprecated
    public void isBarLeyClass(boolean isBarley) {
        barleyClass = isBarley;
    }

}
