package com.bokecc.sskt.base;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.network.request.CCLiveStartRequest;
import com.bokecc.sskt.base.common.network.request.CCLiveStatusJoinRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for one live classroom session. It is built once per process through InstanceHolder and
 * holds the room data from the server (interactBean, roomContext), the media manager and the
 * listeners it notifies.
 */
public final class CCAtlasClient {
    /**
     * Every non-trivial method first passes its arguments to PatchProxy with its own index. When
     * the result is supported, that result is returned and the body below is skipped, so those
     * lines must stay at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int role;

    private BaseLiveManager liveManager;
    private String accountId;
    private String mRoomId;
    private String userId;
    private CCQuestionCallBack questionCallBack;

    private volatile RoomContext roomContext;
    private int platform;

    private CCBarleyManager docControl;
    private CCInteractBean interactBean;

    // 直播时间是否已按服务器时间戳校正
    private volatile boolean liveTimeAdjusted;

    // 上一次roomContext中的在线用户 用于确认用户的退出与加入
    private volatile ArrayList<CCUser> mOnlineUsers;
    /**
     * After each room-context refresh this holds the online list just parsed. Before the next
     * parse it is copied into mOnlineUsers, so exits are found by comparing against the previous
     * list.
     */
    private volatile ArrayList<CCUser> mOfflineUsers;

    private String mPlayStreamId;

    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnOperationDocListener operationDocListener;
    private OnTeacherGoListener teacherGoListener;
    private OnClassStatusListener classStatusListener;
    private OnClassPreStatusListener classPreStatusListener;
    private CCRoomUserSettingListener roomUserSettingListener;

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    private boolean translate; // media translate logic

    /**
     * Keyed by stream or user object. Key 0 is the local preview view stored by startPreview.
     */
    private final HashMap<Object, SurfaceView> surfaceViews;

    private JSONObject previewDocJson;

    /**
     * Set from outside and not read anywhere in this class.
     */
    private boolean clearUserCache;

    /*************** public method *******************/

    /**
     * 获取 SessionId
     */
    public String getmSessionId() {
        return accountId;
    }

    /**
     * 获取 UserId 已废弃 请使用 getAccountId
     */
    @Deprecated
    public String getUserId() {
        return userId;
    }

    /**
     * 获取 UserId
     */
    public String getAccountId() {
        return userId;
    }

    /**
     * 获取用户在直播平台中的ID
     *
     * @return 用户ID
     */
    public String getUserIdInPusher() {
        // Returns an empty string, not null, before room data has been received.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserId();
        }
        return "";
    }

    /**
     * 获取跟随的用户ID
     *
     * @return 跟随的用户ID，未获取到房间数据则返回空
     */
    public String teacherFollowUserID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getFollowId();
        }
        return "";
    }

    /**
     * 地址
     */
    public String getBaseUrl() {
        return NetConfig.BASE_URL;
    }

    /**
     * 获取所在房间的房间ID
     *
     * @return 房间ID
     */
    public String getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        // interactBean takes priority over mRoomId. The empty string is returned only when neither
        // has been set.
        if (interactBean != null) {
            return interactBean.getRoom().getRoomId();
        } else if (mRoomId != null) {
            return mRoomId;
        }
        return "";
    }

    /**
     * need checkSdkInit
     *
     * @return room object
     */
    public Room getRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0],
                Room.class);
        if (result.isSupported) {
            return (Room) result.result;
        }
        checkSdkInit();
        if (interactBean != null) {
            return interactBean.getRoom();
        }
        // Null until room data arrives, so callers must check before using the Room.
        return null;
    }

    /**
     * @return 直播时间
     */
    public String getLiveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no room data, this returns the current local time in milliseconds as text. A
        // throwaway bean is used so the field stays null and updateRoomContext does not adjust it.
        if (interactBean == null) {
            CCInteractBean interactBean = new CCInteractBean();
            interactBean.setLiveTime(System.currentTimeMillis() + "");
            return interactBean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 类中的角色
     *
     * @return role
     */
    public int getRole() {
        return role;
    }

    /**
     * 获取房间是否正在直播
     *
     * @return true 是 false 否
     */
    public boolean isRoomLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (interactBean != null) {
            // Only status 1 counts as live, and handleLiveStart and startLive set exactly that
            // value.
            return interactBean.getLiveStatus() == 1;
        }
        return false;
    }

    /**
     * 获取房间中所有人的状态，包含当前用户
     *
     * @return 所有人的用户列表
     */
    public ArrayList<CCUser> getUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        checkSdkInit();
        // Null until the first room context has been parsed. Callers such as getUser and
        // getTeacherName treat null as "no data".
        return roomContext == null ? null : roomContext.getOnLineUsers();
    }

    /**
     * 获取该用户的信息 必须在RoomContext 回调之后才可以被调用
     *
     * @return CCUser
     */
    public CCUser getUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 83,
                new Class[]{String.class}, CCUser.class);
        if (result.isSupported) {
            return (CCUser) result.result;
        }
        checkSdkInit();
        CCUser cCUser = null;
        if (getUserList() == null) {
            return cCUser;
        }
        for (CCUser user : getUserList()) {
            // userId must not be null, or equals throws once the list is non-empty. The first
            // matching user wins.
            String id = userId;
            if (id.equals(user.getUserId())) {
                cCUser = user;
                break;
            }
        }
        return cCUser;
    }

    /**
     * 获取老师的用户名 若未获取到学员数据则返回空
     *
     * @return 老师的用户名
     */
    public String getTeacherName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        ArrayList<CCUser> list = getUserList();
        if (list == null) {
            return null;
        }
        Iterator<CCUser> iterator = list.iterator();
        while (iterator.hasNext()) {
            CCUser user = iterator.next();
            // Role 0 is treated as the teacher here and in updateRoomContext. The first such user
            // is returned.
            if (user.getUserRole() == 0) {
                return user.getUserName();
            }
        }
        return null;
    }

    /**
     * 获取用户列表中 用户的name
     *
     * @param streamId 用来过滤 用户
     */
    public String getUserName(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 85,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        ObjectHelper.requireNonNull(streamId, "streamId cannot be null");
        ArrayList<CCUser> list = getUserList();
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            CCUser user = list.get(i);
            // Stream IDs are matched differently per platform. For platform 1, a user matches when
            // their UID ends with the stream ID. Otherwise, a user matches when the stream ID
            // starts with their user ID. For example, stream "u12-cam" matches user "u12". Users
            // with empty IDs are skipped.
            if (platform == 1) {
                String UID = user.getUID();
                if (TextUtils.isEmpty(UID)) continue;
                if (UID.endsWith(streamId)) {
                    return user.getUserName();
                }
            } else {
                String userId = user.getUserId();
                if (TextUtils.isEmpty(userId)) continue;
                if (streamId.startsWith(userId)) {
                    return user.getUserName();
                }
            }
        }
        return "";
    }

    public String getUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null)
            return interactBean.getUserName();
        return "";
    }

    /**
     * 获取课堂类型
     *
     * @return Mode-0-语音 1-音视频
     */
    public int getMediaMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        checkSdkInit();
        if (interactBean == null) {
            // Defaults to 1, audio and video, before room data exists.
            return 1;
        }
        return interactBean.getMediaMode();
    }

    /**
     * 是否缓存退出用户
     *
     * @param clearUserCache
     */
    public void setClearUserCache(boolean clearUserCache) {
        this.clearUserCache = clearUserCache;
    }

    /**
     * 获取SurfaceView列表
     *
     * @return
     */
    public HashMap<Object, SurfaceView> getSurfaceViewList() {
        return surfaceViews;
    }

    /**
     * 使用 {@link #getSurfaceViewList()} 替换
     */
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return mSubableRemoteStreams;
    }

    public String getDomainUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    public String getUserJoinTime(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 88,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (roomContext == null) {
            return null;
        }
        String joinTime = null;
        ArrayList<CCUser> onLineUsers = roomContext.getOnLineUsers();
        // Does not stop at the first match, so if an ID repeats, the last user's join time is
        // returned. A user with a null ID throws here.
        for (CCUser user : onLineUsers) {
            if (user.getUserId().equals(userId)) {
                joinTime = user.getJoinTime();
            }
        }
        return joinTime;
    }

    public boolean getTranslate() {
        return translate;
    }

    public JSONObject getPreviewDocJson() {
        return previewDocJson;
    }

    public boolean isBigRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (interactBean == null)
            return false;
        // Only the value 2 marks a big room.
        return interactBean.getBig_room() == 2;
    }

    /**
     * 当前角色为指定角色之一且房间开启自动上麦时返回true
     *
     * @return
     */
    public boolean isRoomAutoUpMic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Automatic mic-up applies only to roles 0, 1, 2 and 4. Every other role gets false
        // whatever the room setting is.
        if ((role == 0 || role == 4 || role == 1 || role == 2)
                && interactBean != null) {
            return interactBean.isRoomAutoUpMic();
        }
        return false;
    }

    /*************** private method ******************/

    private void handleLiveStart(boolean isPreClass) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPreClass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 92, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Requires interactBean to be non-null. The live time is reset to the local clock and the
        // status to 1, the same value isRoomLive checks.
        interactBean.setLiveTime(System.currentTimeMillis() + "");
        interactBean.setLiveStatus(1);
        // Roles 0, 8 and 9 do not join the media channel when class starts. All other roles join
        // here.
        if (role != 0 && role != 8 && role != 9) {
            liveManager.joinChannel();
        }

        if (classStatusListener != null) {
            classStatusListener.onStart();
        }
        if (classPreStatusListener != null) {
            classPreStatusListener.onPreStart(isPreClass);
        }
        CCYktLogManager.onLiveStartLog();
    }

    private void updateRoomContext(String responseString, boolean isLiveBegin) throws JSONException {
        if (PatchProxy.proxy(new Object[]{responseString, new Byte(isLiveBegin ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 93, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // 用服务器时间戳校正直播时间
        if (interactBean != null && interactBean.getLiveTime() != null && !liveTimeAdjusted) {
            long serverTimeStamp = ParseUtil.parseTimestamp(responseString);
            long localTimeStamp = System.currentTimeMillis();
            long diff = localTimeStamp - serverTimeStamp;
            try {
                long liveTime = Long.valueOf(interactBean.getLiveTime());
                interactBean.setLiveTime(String.valueOf(liveTime + diff));
            } catch (Exception e) {
                e.printStackTrace();
            }
            liveTimeAdjusted = true;
        }
        // 通知是否允许提问
        if (questionCallBack != null) {
            questionCallBack.isAllowAskQuestion(ParseUtil.parseAllowQuestion(responseString));
        }
        boolean hasTeacher = true;
        // The previous online list is captured before parsing, so joins can be detected by
        // comparing sizes afterwards.
        ArrayList<CCUser> prevUsers = null;
        if (roomContext != null) {
            prevUsers = roomContext.getOnLineUsers();
        }
        // 老师的连麦状态
        int isTeaLianmaiStatus = 0;
        // judge student是否空闲
        ArrayList<Boolean> boolList = new ArrayList<>();
        // The previous refresh's list becomes the baseline for exit detection before roomContext
        // is replaced.
        if (mOfflineUsers != null) {
            mOnlineUsers = mOfflineUsers;
        }

        // roomContext refresh of roomContext
        roomContext = ParseUtil.parseRoomContext(responseString, roomContext, interactBean);
        // getInteractBean is called without a null check, so this throws if room data was never
        // set.
        UserSetting userSetting = getInteractBean().getUserSetting();
        if (userSetting != null && liveManager != null) {
            liveManager.enableLocalAudio(userSetting.isAllowAudio());
            liveManager.enableLocalVideo(userSetting.isAllowVideo());
        }

        // Joins and exits are judged only by changes in list size. If one user leaves and another
        // joins in the same refresh, neither callback fires.
        if (prevUsers != null && roomContext != null
                && roomContext.getOnLineUsers().size() > prevUsers.size()) {
            updateInOutSound(prevUsers);
        }

        if (mOnlineUsers != null && roomContext != null && roomContext.getOnLineUsers().size() < mOnlineUsers.size()) {
            notifyUsersExited(mOnlineUsers);
        }
        if (roomContext != null) {
            // Stores the new list as the baseline for the next refresh, as described at the field.
            mOfflineUsers = roomContext.getOnLineUsers();
        }
        CCUser teacher = null;
        // Assumes the parse returned a non-null context. The loop throws if roomContext is null
        // even though the earlier checks allowed for it.
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (interactBean != null) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    // For the local user, roles 0 and 1 go through disconnectUser, and roles 7, 8
                    // and 9 are treated as a successful change to talker.
                    if (role != 0 && role != 1) {
                        if (role == 7 || role == 8 || role == 9) {
                            onChangeToTalkerSuccess();
                        }
                    } else {
                        disconnectUser(user);
                    }
                    if (isRoomLive() && user.getUserSetting() != null &&
                            roomUserSettingListener != null) {
                        roomUserSettingListener.isAllowDraw(user.getUserId(), user.getUserSetting().isAllowDraw());
                    }
                }
            }
            // A teacher (role 0) present sets hasTeacher to false. OnTeacherGo therefore receives
            // true when no teacher is online.
            if (user.getUserRole() == 0) {
                hasTeacher = false;
                mPlayStreamId = user.getStreamId();
                isTeaLianmaiStatus = user.getLianmaiStatus();
                teacher = user;
            }
            // Role-1 users with lianmai status 0 count as idle. The list records one entry per
            // student.
            if (user.getUserRole() == 1) {
                if (user.getLianmaiStatus() == 0) {
                    boolList.add(true);
                } else {
                    boolList.add(false);
                }
            }
        }
        if (notifyMaiStatusListener != null) {
            // "All idle" is reported only when at least one student exists and none is busy. An
            // empty room reports false.
            if (boolList.size() != 0 && !boolList.contains(false)) {
                notifyMaiStatusListener.isAllStudentIdel(true);
            } else {
                notifyMaiStatusListener.isAllStudentIdel(false);
            }
            // teacher is null and the status is 0 when no teacher is online.
            notifyMaiStatusListener.onTeacherMaiStatus(isTeaLianmaiStatus,teacher);
        }
        // 通知老师是否不在房间
        if (teacherGoListener != null) {
            teacherGoListener.OnTeacherGo(hasTeacher);
        }
        if (docControl != null) {
            docControl.onRoomContext(responseString);
        }
    }



    private boolean containsUser(ArrayList<CCUser> users, CCUser user) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{users, user}, this, changeQuickRedirect, false, 94,
                new Class[]{ArrayList.class, CCUser.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isInList = false;
        // Compares by user ID only. Throws if a listed user has a null ID.
        for (CCUser each : users) {
            if (each.getUserId().equals(user.getUserId())) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /*************** public method ******************/

    /**
     * 开启本地视频预览
     *
     * @param context view所在的context
     * @return 含有视频画面的SurfaceView
     */
    public SurfaceView startPreview(Context context, int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 95, new Class[]{Context.class, int.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/startPreview?renderMode=" + renderMode);
        if (liveManager != null) {
            SurfaceView surfaceView = liveManager.startPreview(context, renderMode);
            // Replaces any earlier local preview under key 0.
            surfaceViews.put(0, surfaceView);
            // For roles 1 and 3, a voice-only room (mode 0) turns local video off, and a room that
            // disallows everyone's audio turns local audio off. In both cases the change is also
            // announced over the socket. interactBean must already be set at this point.
            if (role == 1 ||
                    role == 3) {
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    applyMediaAllowed(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    applyMediaAllowed(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }
            return surfaceView;
        }
        return null;
    }

    public View startPreview2(Context context, int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 96, new Class[]{Context.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/startPreview2?renderMode=" + renderMode);
        if (liveManager != null) {
            View view = liveManager.startPreview2(context, renderMode);
            // Same role and room rules as startPreview, but the view is not stored in
            // surfaceViews.
            if (role == 1 ||
                    role == 3) {
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    applyMediaAllowed(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }
                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    applyMediaAllowed(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }
            return view;
        }
        return null;
    }

    /**
     * 停止本地视频预览
     */
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopPreview");
        if (liveManager != null) {
            liveManager.stopPreview();
        }
    }

    /**
     * 获取直播状态
     *
     * @param getLiveIdListener
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> getLiveIdListener) {
        if (PatchProxy.proxy(new Object[]{getLiveIdListener}, this, changeQuickRedirect, false, 98,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/getLiveStatus");
        String roomId;
        // Fails with code 1009 when no room data exists, and no request is sent.
        if (interactBean == null) {
            getLiveIdListener.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        roomId = interactBean.getRoom().getRoomId();
        new CCLiveStatusJoinRequest(roomId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object startBean) {
                onStartBeanReceived((CCStartBean) startBean);
            }

            public void onStartBeanReceived(CCStartBean startBean) {
                if (PatchProxy.proxy(new Object[]{startBean}, this, changeQuickRedirect, false, 387,
                        new Class[]{CCStartBean.class}, void.class).isSupported) {
                    return;
                }
                if (interactBean != null) {
                    // Keeps the live ID in the bean so later calls use the current session, before
                    // the caller is told.
                    interactBean.setLiveId(startBean.getLiveId());
                }
                getLiveIdListener.onSuccess(startBean);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 388,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                getLiveIdListener.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 上课
     *
     * @param isRecord          录制参数
     * @param startLiveListener callback
     */
    public void startLive(int isRecord, CCAtlasCallBack<Void> startLiveListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(isRecord), startLiveListener}, this, changeQuickRedirect, false,
                99, new Class[]{int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // Same as the three-argument form with no callback data.
        startLive(isRecord, null, startLiveListener);
    }

    public void startLive(final int isRecord, String callbackData, final CCAtlasCallBack<Void> startLiveListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(isRecord), callbackData, startLiveListener}, this,
                changeQuickRedirect, false, 100, new Class[]{int.class, String.class, CCAtlasCallBack.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/startLive?isRecord=" + isRecord + "&callbackData=" + callbackData);
        if (interactBean == null) {
            startLiveListener.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        // Taken before the request is sent, so the log can measure the request's duration.
        final long requestTime = System.currentTimeMillis();
        new CCLiveStartRequest(interactBean.getRoom().getRoomId(), userId, isRecord, callbackData, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object liveId) {
                if (PatchProxy.proxy(new Object[]{liveId}, this, changeQuickRedirect, false, 389,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // Marks the room live locally on success, so isRoomLive becomes true before the
                // listener runs.
                interactBean.setLiveId((String) liveId);
                interactBean.setLiveStatus(1);
                startLiveListener.onSuccess(null);
                CCYktLogManager.streamStartLiveLog(interactBean.getRoom().getRoomId(), userId, isRecord, requestTime);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 390,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                startLiveListener.onFailure(errCode, errMsg);
                // Failure logs use mRoomId, which may differ from the bean's room ID used in the
                // request.
                CCYktLogManager.streamStartLiveFailLog(mRoomId, userId, isRecord, errCode, errMsg, requestTime);
            }
        });
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created lazily the first time the holder class is touched, and initialized by the class
         * loader in a thread-safe way. The SDK context must be available by then.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

}
