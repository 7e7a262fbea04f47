package com.bokecc.sskt.base;

import android.os.Handler;
import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomRequest;
import com.bokecc.sskt.base.common.network.user.DownMaiRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile int mSettingSeq; //当前权限相关序列号。

    private volatile int failCount; //当前人数信息号

    private volatile RoomContext roomContext;//房间数据


    private boolean mVideoOn;
    private boolean mAllowAudioChanging;
    private int role; // 角色
    private CCInteractBean interactBean;
    private Handler uiHandler; // 用于切换到主线程执行
    private OnMediaListener mediaListener;

    private OnDocSyncMessageListener docSyncListener;
    private OnOperationDocListener operationDocListener;
    private CCSwitchLayoutListener switchLayoutListener;


    private ArrayList<String> userIds;

    private CCBarleyManager docControl;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The single instance is created lazily the first time the holder class is loaded, using
         * the SDK's context.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    public synchronized void downMaiForTeacher(final String id, final CCAtlasCallBack<Void> callback) {
        new DownMaiRequest(getRoomId(), id, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errCode, String t) {
                callback.onFailure(errCode, t);
            }
        });
    }

    /**
     * 申请发言
     *
     * @param callback
     */
    public void handsup(CCBarLeyCallBack<Void> callback) {
        // Every speak and hands-up action below does nothing when docControl is null, and the
        // callback is never invoked in that case.
        if (this.docControl != null) {
            this.docControl.handsup(callback);
        }
    }

    /**
     * 取消申请发言
     *
     * @param callback
     */
    public void handsUpCancel(CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.handsUpCancel(callback);
        }
    }

    /**
     * 老师取消邀请学生发言
     */
    public void cancelInviteUserSpeak(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.cancelInviteUserSpeak(userId, callback);
        }
    }


    /**
     * 拒绝老师邀请
     *
     * @param callback
     */
    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callback) {

        if (this.docControl != null) {
            this.docControl.refuseTeacherInvite(callback);
        }
    }

    /**
     * 踢学生下麦
     */
    public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.kickUserFromSpeak(userId, callback);
        }

    }

    /**
     * 主动断开信令说话连麦
     *
     * @param callback
     */
    public void handsDown(CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.handsDown(callback);
        }
    }


    public void studenthandup(boolean isCancel, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.Studenthandup(isCancel, callback);
        }
    }


    /**
     * 确认下台
     *
     * @param userId
     * @param callback
     */
    public void certainHandup(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.certainHandup(userId, callback);
        }
    }


    public void inviteUserSpeak(String userId, CCBarLeyCallBack<Void> callback) {

        if (this.docControl != null) {
            this.docControl.inviteUserSpeak(userId, callback);
        }
    }

    /**
     * 接受老师发言邀请
     *
     * @param callback
     */
    public void acceptTeacherInvite(CCBarLeyCallBack<Void> callback) {


        if (this.docControl != null) {
            this.docControl.acceptTeacherInvite(callback);
        }


    }


    /**
     * 设置上台类型
     *
     * @param value
     */
    @Deprecated
    public boolean setSpeakMode(int value, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            return this.docControl.setSpeakMode(value, callback);
        }

        // Without docControl the speak mode cannot be set, so this returns false.
        return false;
    }

    /**
     * 单视频模板中切换主流
     *
     * @param value
     * @param callback
     */
    public void changeMainStreamInSigleTemplate(String value, CCBarLeyCallBack<Void> callback) {


        if (this.docControl != null) {
            this.docControl.changeMainStreamInSigleTemplate(value, callback);
        }
    }


    public boolean kickUserFromRoom(String userId) {
        // Only roles 0 and 4 may kick a user. Any other role returns false without sending
        // anything.
        if (getRole() != 0 && getRole() != 4)
            return false;

        return CCSocketManager.getInstance().kickOut(userId);
    }

    /**
     * Callbacks always run on the ui handler's thread. A null callback is checked inside the
     * posted task, so the post still happens even when there is nothing to call.
     */
    private <T> void callbackSuccess(final CCAtlasCallBack<T> callback, final T data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private <T> void callbackFailure(final int errCode, final String errorMsg,
                                     final CCAtlasCallBack<T> callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errCode, errorMsg);
                }
            }
        });
    }

    private void runOnUiThread(Runnable run) {
        // uiHandler must be set before any callback helper runs, because a null handler would
        // throw here.
        uiHandler.post(run);
    }


    /**
     * 获取在线人数
     */
    @Deprecated
    public void getUserCount() {
        requestUserCount();

    }


    /**
     * 开关视频
     *
     * @param isCancel true/false
     * @return 是否发送成功
     */
    public boolean toggleVideo(boolean isCancel, String userId) {
        // Role 0 may always toggle video. Role 4 may toggle it only when getMediaMode() is not 0.
        // Every other role gets false and nothing is sent.
        if (this.role != 0 && (this.role != 4 || getMediaMode() == 0))
            return false;

        return CCSocketManager.getInstance().sockettoggleVideo(isCancel, userId);
    }


    /**
     * 开关声音
     *
     * @param isCancel 布尔值
     * @return 是否发送成功
     */
    public boolean toggleAudio(boolean isCancel, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        return CCSocketManager.getInstance().sockettoggleAudio(isCancel, userId);
    }


    /**
     * 设置/取消老师授权权限
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean AuthTeacherToTalker(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        if (TextUtils.isEmpty(userId)) return false;
        // A user present in the online list is sent as "talker", and any other user as "audience".
        // The loop runs to the end, so a duplicate id still yields "talker".
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }

        return CCSocketManager.getInstance().SetupTeacher(isOn, userId, userRole);
    }

    /**
     * 授予画笔
     *
     * @param isOn
     * @param userId
     */
    public boolean switchAuthUserDraw(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        if (TextUtils.isEmpty(userId)) return false;
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }

        return CCSocketManager.getInstance().switchAuthDraw(isOn, userId, userRole);
    }

    /**
     * 教师禁/解除用户聊天信息
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean gagOne(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;
        // Unlike the authorisation methods, this method does not check for an empty userId. An id
        // that is not in the online list is simply sent with the "audience" role.
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }
        // The socket receives the inverse of isOn. The local muted-id list changes only when the
        // send reports success: the id is added when isOn is true and removed otherwise.
        boolean isSuccess = CCSocketManager.getInstance().gagOne(!isOn, userId, userRole);
        if (isSuccess) {
            if (isOn) {//添加禁言用户id
                // Ids are added without a duplicate check. Remove deletes only the first
                // occurrence, so gagging the same user twice leaves one entry behind after a
                // single ungag.
                userIds.add(userId);
            } else {//移除userId
                userIds.remove(userId);
            }
        }
        return isSuccess;
    }


    /**
     * 踢除
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean tiggerOne(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }
        // As in gagOne, the socket receives the inverse of isOn. No local state is kept for this
        // action.
        boolean isSuccess = CCSocketManager.getInstance().tiggerOne(!isOn, userId, userRole);
        return isSuccess;
    }


    /**
     * 发送操作白板信令
     *
     * @param json json
     */
    public void sendDocOperator(String json) {
        try {
            CCSocketManager.getInstance().sendDocOperator(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 发送翻页同步信令
     *
     * @param json json
     */
    public void sendDocPPTTrigger(String json) {
        try {
            CCSocketManager.getInstance().sendDocPPTTrigger(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 发送插入媒体消息
     */
    public void sendInsertMedia(String json) {
        try {
            CCSocketManager.getInstance().sendInsertMedia(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendVideoOperator(final double common_x, final double common_y, final double common_curTime,
                                  final double common_duration, final int common_state, final String common_expectState, final String common_uid, final String common_name,
                                  final int common_room_id, final
                                  String common_file_id, final String common_cover_image, final String common_vid, final String common_text) {
        try {
            // The operation is sent only while interactBean is set. Otherwise the call does
            // nothing.
            if (interactBean != null)
                CCSocketManager.getInstance().videoOperator(common_x, common_y, common_curTime, common_duration,
                        common_state, common_expectState, common_uid, common_name, common_room_id
                        , common_file_id, common_cover_image, common_vid, common_text);

        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendPublishMessage(JSONObject json) {
        CCSocketManager.getInstance().sendPublishMessage(json);
    }


    /**
     * 房间数据更新，耳机连接/断开等
     *
     * @param status
     */
    public void sendBluetoothStatus(String status) {
        // The bluetooth status is sent as a setting on the current pusher user id.
        CCSocketManager.getInstance().updateUserSetting(getUserIdInPusher(), "bluetooth", status);

    }


    /**
     * 问题反馈
     */
    public void sendQuestionAnswer(String result, String content, int score,
                                   String from, String to, String nick) {
        CCSocketManager.getInstance().sendQuestionAnswer(result, content, score, from, to, nick);

    }


    //发布问题
    public void sendQuestionPublic(String content) {
        CCSocketManager.getInstance().sendQuestionPublic(content);

    }


    //问答互动信息
    public void sendQuestion(String result, String answerContent, String from) {
        CCSocketManager.getInstance().sendQuestion(result, answerContent, from);
    }

    public void socketHandleEventData(String message) {
        // Incoming event data is forwarded only while the room is live. At other times it is
        // discarded.
        if (isRoomLive()) {
            CCSocketManager.getInstance().socketHandleEventData(message);
        }

    }


    /**
     * Only one room data request runs at a time. mVideoOn serves as the in-flight flag and is
     * reset in every callback path.
     */
    private synchronized void requestAllRoomData() {
        if (mVideoOn) return;
        mVideoOn = true;

        CCRoomRequest roomRequest = new CCRoomRequest(getRoomId(), new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                onRoomDataReceived(data);
            }

            public void onRoomDataReceived(JSONObject data) {
                try {
                    int sks_Seq = data.optInt("usersSeq");
                    int new_mSettingSeq = data.optInt("settingSeq");

                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess: data settingSeq:" + new_mSettingSeq + ", loacal mSettingSeq:" + mSettingSeq + ",  data usersSeq:" + sks_Seq + ", loacal mUsersSeq:" + failCount);
                    // 只处理最新的数据，
                    if (sks_Seq <= failCount && new_mSettingSeq <= mSettingSeq) {
                        Tools.log("CCAtlasClient", "requestAllRoomData onSuccess data not latest");
                        // The in-flight flag must be cleared on every exit path, otherwise later
                        // calls to requestAllRoomData would return at once and never fetch again.
                        mVideoOn = false;
                        return;
                    }

                    // Both local sequence numbers are replaced before the context update, so a
                    // response that arrives later with equal or lower numbers is treated as stale.
                    failCount = sks_Seq;
                    mSettingSeq = new_mSettingSeq;
                    String sResult = data.toString();

                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess  result" + sResult);

                    updateRoomContext(sResult, true);

                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.handleException("CCAtlasClient", e);
                }

                // This runs after a normal update and also after an exception is caught, so a bad
                // payload does not leave the request flag stuck.
                mVideoOn = false;
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                // On failure the sequence numbers stay as they were, so the next response is still
                // compared against the last data that was accepted.
                mVideoOn = false;
                Tools.log("CCAtlasClient", "requestAllRoomData onFailure  errorMsg:" + errorMsg);
            }
        });

    }

    /**
     * 获取聊天链接
     */
    private String getChatUrl() {
        if (interactBean == null) {
            return null;
        }
        // The URL has the form chatURL/roomId?sessionid=…&platform=2&terminal=1. The result is
        // null when interactBean is not set.
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId() + "?sessionid="
                + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }


    private void applyMediaAllowed(boolean enable, int type) {
        boolean remote = true;
        // When the patch proxy reports the call as supported, the patched version has already run,
        // so this method returns without touching any state or listener.
        if (PatchProxy.proxy(new Object[]{enable, type}, this, changeQuickRedirect, false, 234,
                new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (type == 0) {
                interactBean.getUserSetting().setAllowAudio(enable);
                if (mediaListener != null) {
                    // The third argument is the value of remote, true, unless mAllowAudioChanging
                    // is set, in which case listeners get false. The same rule applies to the
                    // video branch below.
                    mediaListener.onAudio(interactBean.getUserId(), enable, mAllowAudioChanging ? false : remote);
                }
            } else {
                interactBean.getUserSetting().setAllowVideo(enable);
                if (mediaListener != null) {
                    mediaListener.onVideo(interactBean.getUserId(), enable, mAllowAudioChanging ? false : remote);
                }
            }

            // The matching entry in the online user list is updated as well as interactBean, so
            // both views of the current user's settings stay in step. The loop stops at the first
            // user whose id matches.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (type == 0) {
                            user.getUserSetting().setAllowAudio(enable);
                        } else {
                            user.getUserSetting().setAllowVideo(false);
                        }
                        break;
                    }
                }
            }

        } catch (Exception e) {
            Tools.handleException(e);
        }
    }


}
