package com.bokecc.sskt.base;

import android.app.Application;
import android.content.Context;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRoomInfo;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.exception.CCInitException;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCDispatchRequest;
import com.bokecc.sskt.base.common.network.CCGetRoomConfigRequest;
import com.bokecc.sskt.base.common.network.CCLoginRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomInfoRequest;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.push.CCSocketManager;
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
import org.json.JSONObject;

/**
 * 接口类
 * 必须在 CCInteractSDK 初始化之后使用
 */
public final class CCAtlasClient {
    private static class InstanceHolder {
        /**
         * Created lazily on first getInstance through the holder idiom, which makes it thread-safe
         * under JVM class-init rules. CCInteractSDK must already be initialised, or getContext
         * fails here and the class can't be initialised again.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    public static CCAtlasClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取课堂中的当前角色
     *
     * @param role 后台返回的角色
     * @return 角色的整型值
     */
    public static int getRoleInt(String role) {
        // Maps server role strings to the SDK's integer codes. The values are not contiguous: 2,
        // 4, 5 and 6 are unused. Unknown strings give -1. A null role throws NullPointerException,
        // because a switch on a String calls hashCode.
        switch (role) {
            case "presenter":
                return 0;
            case "talker":
                return 1;
            case "inspector":
                return 3;
            case "auh":
                return 9;
            case "aul":
                return 7;
            case "aum":
                return 8;
            default:
                return -1;
        }
    }

    private Context context;
    private String mRoomId;
    private CCSocketListener mSocketListener;
    private CCOtherSocketListener mOtherSocketListener;
    private CCLiveSocketListener liveSocketListener;
    private CCChatSocketListener chatSocketListener;
    private CCDomSocketListener domSocketListener;
    private CCInteractSocketListener interactSocketListener;
    private CCSWitchOperateSettingListener mSwitchOperateSocketListener;
    private CCUserControlListener mUserControlSocketListener;
    private CCPPTTriggerListener mPPTTriggerListener;
    private CCQuestionEventListener mQuestionSocketListener;
    private CCGroupEventListener groupEventListener;
    private CCSwitchLayoutListener mSwitchLayoutSocketListener;
    private OnOperationDocListener operationDocListener;
    private CCCityListSet cityListSet;
    private CCCountClassOverInfo classOverInfo;

    private String accountId;
    private boolean page_change_switch;
    private boolean translate;
    private JSONObject previewDocJson;
    private NamedInfo rollCallInfo;
    private int font_size;
    private boolean isJoining;

    /**
     * 获取字体大小
     * @return 字体大小
     */
    public int getFontSize() {
        return font_size;
    }

    /**
     * This only prints the stack trace and then returns. Callers go on even when the SDK is not
     * initialised.
     */
    private void checkSdkInit() {
        if (CCInteractSDK.getInstance() == null) {
            try {
                throw new CCInitException(Tools.getString(R.string.cc_error_no_init));
            } catch (CCInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the listener fields held on this client into CCSocketManager. Call it again after
     * changing a field, because a field set afterwards doesn't reach the socket layer by itself.
     */
    private void registerSocketListeners() {
        CCSocketManager.getInstance().setLiveSocketListener(liveSocketListener);
        CCSocketManager.getInstance().setChatSocketListener(chatSocketListener);
        CCSocketManager.getInstance().setInteractSocketListener(interactSocketListener);
        CCSocketManager.getInstance().setSocketListener(mSocketListener);
        CCSocketManager.getInstance().setOtherSocketListener(mOtherSocketListener);
        CCSocketManager.getInstance().setCCDomSocketListener(domSocketListener);
        CCSocketManager.getInstance().setCCPPTTriggerListener(mPPTTriggerListener);
        CCSocketManager.getInstance().setCCSWitchOperateSettingListener(mSwitchOperateSocketListener);
        CCSocketManager.getInstance().setUserControlSocketListener(mUserControlSocketListener);
        CCSocketManager.getInstance().setQuestionEventListener(mQuestionSocketListener);
        CCSocketManager.getInstance().setGroupEventListener(groupEventListener);
        CCSocketManager.getInstance().setSwitchLayoutListener(mSwitchLayoutSocketListener);
    }

    /**
     * synchronized only covers starting the request. The callbacks run later, outside the lock.
     */
    public synchronized void getRoomInfo(String mRoomId, final CCAtlasCallBack<CCRoomInfo> callback) {
        Tools.log("CCAtlasClient", "1-2/getRoomMsg?roomId=" + mRoomId);
        ObjectHelper.requireNonNull(mRoomId, "roomId == null");
        new CCRoomInfoRequest(mRoomId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRoomInfo((CCRoomInfo) response);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                callback.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取房间信息
     * @param classCode 班级码
     * @param callback 回调
     */
    public synchronized void getRoomInfo(int classCode, final CCAtlasCallBack<CCRoomInfo> callback) {
        Tools.log("CCAtlasClient", "1-2/getRoomMsg?classCode=" + classCode);
        // classCode is an int, so it is autoboxed and never null. This check can't fail.
        ObjectHelper.requireNonNull(classCode, "classCode == null");
        new CCRoomInfoRequest(classCode, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRoomInfo((CCRoomInfo) response);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                callback.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    public synchronized void dispatch(String accountId, final CCAtlasCallBack<CCCityListSet> callback) {
        Tools.log("CCAtlasClient", "1-2/dispatch?userid=" + accountId);
        ObjectHelper.requireNonNull(accountId, "userid == null");
        new CCDispatchRequest(accountId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleCityListSet((CCCityListSet) response);
            }

            public void handleCityListSet(CCCityListSet cityListSet) {
                // The dispatch result is kept so updateBaseUrl can pick a regional domain later.
                // It is replaced on every successful dispatch.
                CCAtlasClient.this.cityListSet = cityListSet;
                callback.onSuccess(cityListSet);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    private void updateBaseUrl(String areaCode) {
        if (cityListSet != null) {
            if (areaCode == null) {
                areaCode = cityListSet.getareacode();
            }
            ArrayList<CCCityInteractBean> cityLiveList = cityListSet.getLiveListSet();
            for (int i = 0; i < cityLiveList.size(); i++) {
                CCCityInteractBean interactBean = cityLiveList.get(i);
                // This throws if any entry's data area code is null, because equals is called on
                // the entry's value rather than on areaCode.
                if (interactBean.getdataareacode().equals(areaCode)) {
                    NetConfig.BASE_URL = "https://" + interactBean.getDomain();
                    break;
                }
            }
        }
    }

    public synchronized void login(String roomId, String userId, int role, String username, String userPwd, CCAtlasCallBack<String>
            callback) {
        // An empty customInfo is passed when none is given.
        login(roomId, userId, role, username, userPwd, "", callback);
    }

    /**
     * 进行登录操作
     *
     * @param roomId     房间号
     * @param userId     用户id
     * @param role       权限
     * @param username   昵称
     * @param userPwd    密码
     * @param customInfo 自定义信息
     * @param callback   请求回调
     */
    public synchronized void login(String roomId, String userId, int role, String username, String userPwd, String customInfo,
                                   CCAtlasCallBack<String> callback) {
        // The password is masked in the log, but the user id, nickname and custom info are written
        // as given.
        Tools.log("CCAtlasClient", "1-2/login?roomId=" + roomId + "&userId=" + userId + "&role=" + role + "&nickname=" + username
                + "&password=" + "******" + "&custominfo=" + customInfo);
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(username, "nickname == null");
        // 无论调度成功与否都继续登录
        dispatch(userId, new CCAtlasCallBack<CCCityListSet>() {
            @Override
            public void onSuccess(CCCityListSet response) {
                handleDispatchSuccess(response);
            }

            public void handleDispatchSuccess(CCCityListSet cityListSet) {
                new CCLoginRequest(roomId, userId, role, username, userPwd, customInfo, new CCRequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleLoginSuccess((String)response);
                    }

                    public void handleLoginSuccess(String accountId) {
                        // The caller is notified before accountId is stored. Code in onSuccess
                        // that reads this client's accountId still sees the previous value.
                        callback.onSuccess(accountId);
                        CCAtlasClient.this.accountId = accountId;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                new CCLoginRequest(roomId, userId, role, username, userPwd, customInfo, new CCRequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleLoginSuccess((String)response);
                    }

                    public void handleLoginSuccess(String accountId) {
                        callback.onSuccess(accountId);
                        CCAtlasClient.this.accountId = accountId;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * 开启接入服务，连接socket
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param callback 请求回调
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId, String accountId, String areaCode, CCAtlasCallBack<CCInteractBean>
            callback) {
        // Uses the stored context field, which is never assigned in this class, and defaults
        // isUpdateRtmpLayout to false.
        join(context, roomId, sessionId, accountId, areaCode, false, callback);
    }

    public synchronized void join(Application context, String roomId, String sessionId, String accountId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callback) {
        join(context, roomId, sessionId, accountId, areaCode, false, callback);
    }

    /**
     * 开启接入服务，连接socket
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param isUpdateRtmpLayout 在直播中是否接收RTMP开播广播去更新全屏时的窗口位置
     * @param callback 请求回调
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId, String accountId, String areaCode, boolean isUpdateRtmpLayout,
                                  CCAtlasCallBack<CCInteractBean> callback) {
        join(context, roomId, sessionId, accountId, areaCode, isUpdateRtmpLayout, callback);
    }

    /**
     * 开启接入服务，连接socket
     * @param context 上下文
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param isUpdateRtmpLayout 在直播中是否接收RTMP开播广播去更新全屏时的窗口位置
     * @param callback 请求回调
     */
    public synchronized void join(Context context, String roomId, String sessionId, String accountId, String areaCode, boolean
            isUpdateRtmpLayout, CCAtlasCallBack<CCInteractBean> callback) {
        // The sessionId and accountId are written to the log as given.
        Tools.log("CCAtlasClient", "1-2/join?roomId=" + roomId + "&sessionId=" + sessionId + "&appId=" + accountId +
                "&areaCode=" + areaCode + "&isUpdateRtmpLayout=" + isUpdateRtmpLayout);
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(accountId, "accountId == null");
        // Guard against overlapping joins: a second call while a room-config request is pending
        // fails at once with 8005. The flag is cleared only in the config callbacks, so a request
        // that never calls back leaves every later join rejected.
        if(isJoining){
            callback.onFailure(8005, Tools.getString(R.string.cc_join_fail_repeat));
            return;
        }
        isJoining = true;
        this.mRoomId = roomId;
        new CCGetRoomConfigRequest(this.mRoomId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRoomConfig((CCRoomConfig) o);
            }

            public void handleRoomConfig(CCRoomConfig o) {
                // Cleared before the version check and join2, so a failed version check or a join2
                // failure still allows a new join attempt.
                isJoining = false;
                CCRoomConfig result = o;
                // A null config ends the call with no callback at all, so the caller waits
                // forever. isJoining has already been reset.
                if(result !=null) {
                    CCVersionInfo info = result.getVersionInfo();
                    // A versionCheck of 1 aborts the join with 8004 and the server's update text.
                    // None of the room settings below are stored in that case.
                    if(info.getVersionCheck() == 1){
                        callback.onFailure(8004,info.getUpdateDesc());
                        return;
                    }
                    // join2 is called before the config fields below are assigned. Anything it
                    // reads synchronously from classOverInfo, translate, previewDocJson,
                    // page_change_switch, rollCallInfo or font_size still holds the previous
                    // room's values.
                    join2(context, sessionId, accountId, areaCode, callback, isUpdateRtmpLayout, result);
                    classOverInfo = result.getCcCountClassOverInfo();
                    translate = result.isTranslate();
                    previewDocJson = result.getPreview_document();
                    page_change_switch = result.isPage_change_switch();
                    rollCallInfo = result.getNamedInfo();
                    font_size = result.getFont_size();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                isJoining = false;
                callback.onFailure(i, s);
                // The failure is logged with -1 in the third field and the current time in
                // milliseconds. The message is prefixed with "room/config:" so the failing step
                // can be told apart in the logs.
                CCYktLogManager.joinFailLog(accountId,sessionId,-1,i,"room/config:"+s,System.currentTimeMillis());
            }
        });
    }

}
