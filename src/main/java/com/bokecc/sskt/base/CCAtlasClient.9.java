package com.bokecc.sskt.base;
import android.content.Context;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSendDrawBean;
import com.bokecc.sskt.base.bean.CCSendPageChangeBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRoomPlayUrlRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ToolsTemp;
import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.im.IMManager;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;
import com.bokecc.stream.bean.CCStreamQuality;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the room, role and drawing state of one client and sends role changes, whiteboard strokes
 * and page changes through the socket and IM managers. Every method first asks PatchProxy; when
 * the result reports isSupported, the body is skipped and the proxied result, if any, is returned
 * instead.
 */
public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressWarnings("unused")
    private String mRoomId;
    @SuppressWarnings("unused")
    private String userId;
    @SuppressWarnings("unused")
    private Context context;
    // 是否加入了频道
    private boolean channelJoined = false;
    // 讲师默认角色（ 7，8，9 ）
    @SuppressWarnings("unused")
    private int defaultRole;
    // 当前的角色
    private int role;
    // 待切换的角色
    @SuppressWarnings("unused")
    private int mLastPageSeq;
    @SuppressWarnings("unused")
    private BaseLiveManager liveManager;
    @SuppressWarnings("unused")
    private CCBarleyManager docControl;
    // 角色切换的回调记录
    private CCAtlasCallBack pendingCallBack;
    // 心跳信息、网络开销相关的类
    private Timer heartTimer;
    private TimerTask heartTask;
    @SuppressWarnings("unused")
    private CCInteractBean interactBean;
    @SuppressWarnings("unused")
    private CCInteractListener interactListener;
    @SuppressWarnings("unused")
    private CCOnCoursewareListener coursewareListener;
    @SuppressWarnings("unused")
    private CCPracticeListener practiceListener;
    private CCCountClassOverInfo classOverInfo; // 下课相关信息
    @SuppressWarnings("unused")
    // 心跳计数，每20次记录一次心跳日志
    private int mRetryCount;
    @SuppressWarnings("unused")
    private long heartLogIndex;
    @SuppressWarnings("unused")
    private CCStreamQuality mPublishQuality, mPlayQuality;// 上行和下行的网络质量
    @SuppressWarnings("unused")
    private OnDocSyncMessageListener docSyncListener;
    @SuppressWarnings("unused")
    private OnClassPreStatusListener classPreStatusListener;
    @SuppressWarnings("unused")
    private OnOperationDocListener operationDocListener;

    /**
     * Starts the heartbeat, which first runs 1 s after the call and then every 3 s. Each run asks
     * the socket for the room count, may raise the class-over tip, and writes a heartbeat log
     * every 19th run.
     */
    private void startHeartTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 149, new Class[]{}, Void.TYPE).isSupported)
            return;
        // Both counters restart at 1, so a restarted timer numbers its logs from 1 again.
        heartLogIndex = 1;
        mRetryCount = 1;
        heartTimer = new Timer();
        // The task is kept in heartTask so that stopHeartTimer can cancel it along with the timer.
        heartTimer.schedule(heartTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 419, new Class[]{}, Void.TYPE).isSupported)
                    return;
                // stopHeartTimer sets heartTimer to null, so a run already in progress when it is
                // stopped ends here and does no work.
                if (heartTimer == null) {
                    return;
                }
                // 发送心跳数据
                CCSocketManager.getInstance().getRoomCount();
                // 下课通知判断
                if (interactListener != null && classOverInfo != null && classOverInfo.isClassover_time_open()) {
                    // classover_time is in minutes and is turned into milliseconds, so 5 minutes
                    // gives 300000 ms.
                    long countTime = classOverInfo.getClassover_time() * 60 * 1000;
                    // This is the number of milliseconds left until end_time. It is negative once
                    // the class has ended.
                    long diffTime = classOverInfo.getEnd_time() - Tools.getCurrentTimeMillis();
                    // The tip fires on every tick inside the window, not only once. With a
                    // 5-minute window and a 3 s period, that can be up to about 100 calls. No tip
                    // is given once end_time has passed.
                    if (diffTime <= countTime && diffTime > 0) {
                        interactListener.classOverTip(classOverInfo);
                    }
                }
                // The counter starts at 1 and the check is >= 20, so a log is written on the 19th
                // tick after each reset. At 3 s a tick, that is about every 57 s.
                mRetryCount++;
                if (mRetryCount >= 20) {
                    mRetryCount = 1;
                    // Role 0 is treated as the publisher and logs upload quality. Every other role
                    // logs download quality.
                    boolean isPublisher = getRole() == 0;
                    CCStreamQuality ccQuality = isPublisher ? mPublishQuality : mPlayQuality;
                    // heartLogIndex grows by one per log line and is set back to 1 only on start
                    // or stop.
                    CCYktLogManager.heartLog(heartLogIndex++, interactBean != null ? interactBean.getLiveTime() : "",
                            isPublisher, ccQuality, getChatUrl());
                }
            }
        }, 1000, 3000);
    }

    /**
     * Lazy holder for a single instance. It is built from the SDK context the first time
     * InstanceHolder is touched.
     */
    @SuppressWarnings("unused")
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * Cancels the timer first and then the task, and clears both fields. The null check makes a
     * second call do nothing.
     */
    private void stopHeartTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 150, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
            heartTask.cancel();
            heartTask = null;
            heartLogIndex = 1;
        }
    }

    /**
     * @param newRole  角色的具体类型（ 7，8，9 ）
     * @param callBack
     * @Description 设置角色类型（ 7，8，9 可调用）
     */
    public void setRole(int newRole, CCAtlasCallBack callBack) {
        // Accepts only the roles 7, 8 and 9, and only when the current role is also one of them.
        // Any other combination fails with code 101 at once, with no socket message.
        if (PatchProxy.proxy(new Object[]{new Integer(newRole), callBack}, this, changeQuickRedirect, false, 151, new Class[]{int.class, CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        // callBack must not be null, because every branch below reports to it.
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/setRole?role=" + newRole + "&mRole=" + role);
        if (newRole == 7 || newRole == 8 || newRole == 9) {
            if (role == 7 || role == 8 || role == 9) {
                // Asking for the role already held counts as success and sends nothing.
                if (newRole == role) {
                    callBack.onSuccess(Tools.getString(R.string.cc_change_role_no_same));
                    return;
                }
                // The callback and the requested role are parked until the server confirms.
                // onRoleChangeSuccess reads mLastPageSeq as the target role.
                pendingCallBack = callBack;
                mLastPageSeq = newRole;
                // The server gets the role names, not the numbers.
                CCSocketManager.getInstance().sendChangeRole(
                        getRoleName(role),
                        getRoleName(newRole));
            } else {
                callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            }
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
        }
    }

    // 切换角色成功回调处理
    private void onRoleChangeSuccess() {
        // Applies the role parked by setRole. Role 7 joins the media channel, and any other
        // confirmed role leaves it.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 152, new Class[]{}, Void.TYPE).isSupported)
            return;
        Tools.log("CCAtlasClient", "1-11/setRoleSuc?changeRole=" + mLastPageSeq);
        // -1 means no change is pending, so a confirmation with nothing pending is ignored.
        if (mLastPageSeq == -1)
            return;
        role = mLastPageSeq;
        // The pending role is cleared before the channel work, so a repeated confirmation cannot
        // apply it twice.
        mLastPageSeq = -1;
        if (role == 7) {
            liveManager.joinChannel();
        } else {
            liveManager.leaveChannel();
            channelJoined = false;
        }
        if (pendingCallBack != null) {
            pendingCallBack.onSuccess("");
        }
    }

    /**
     * @param callBack
     * @Description 和"changeToDefaultRole"成对使用（此时的角色类型是7,8,9 -> 1）
     */
    synchronized public void changeToTalker(CCAtlasCallBack callBack) {
        // Moves from role 7, 8 or 9 to role 1. Being in role 1 already counts as success. Any
        // other role fails with 101.
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 153, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToTalker?mRole=" + role);
        if (role == 1) {
            callBack.onSuccess("");
        } else if (role == 7 || role == 8 || role == 9) {
            // The callback waits for the server confirmation handled in onChangeToTalkerSuccess.
            pendingCallBack = callBack;
            CCSocketManager.getInstance().sendChangeRole(getRoleName(role), getRoleName(1));
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
        }
    }

    // 成为讲师成功
    private void onChangeToTalkerSuccess() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 154, new Class[]{}, Void.TYPE).isSupported)
            return;
        Tools.log("CCAtlasClient", "1-11/changeToTalkerSuc?mRole=" + role);
        // A confirmation is acted on only while a changeToTalker request is waiting, so a stray
        // confirmation leaves the role as it is.
        if (pendingCallBack == null) return;
        // Roles 8 and 9 are outside the channel while watching, so they join it to talk.
        if (liveManager != null && (role == 8 || role == 9)) {
            liveManager.joinChannel();
        }
        // The old role is saved so that changeToDefaultRole can go back to it.
        defaultRole = role;
        role = 1;
        if (pendingCallBack != null) {
            pendingCallBack.onSuccess("");
            pendingCallBack = null;
        }
    }

    /**
     * @param back
     * @Description 和“changeToTalker”成对使用（此时的角色类型是1类型）
     */
    synchronized public void changeToDefaultRole(CCAtlasCallBack back) {
        // Goes back from role 1 to the role saved before changeToTalker. Unlike the other changes,
        // it takes effect locally at once and does not wait for a confirmation.
        if (PatchProxy.proxy(new Object[]{back}, this, changeQuickRedirect, false, 155, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(back, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToDefaultRole?mRole=" + role + "&defalutRole=" + defaultRole);
        if (role != 1) {
            back.onFailure(101, Tools.getString(R.string.cc_change_role_no_talker));
            return;
        }
        // Clearing the pending callback makes a late onChangeToTalkerSuccess return early instead
        // of setting role back to 1.
        pendingCallBack = null;
        // The request is built from the current role, 1, before role is overwritten on the next
        // line.
        CCSocketManager.getInstance().sendChangeRole(getRoleName(role), getRoleName(defaultRole));

        role = defaultRole;
        // 退出频道
        if (liveManager != null && (role == 8 || role == 9)) {
            liveManager.leaveChannel();
            channelJoined = false;
        }

        // The document control is torn down only for the non-channel roles 8 and 9.
        if (docControl != null && (role == 8 || role == 9)) {
            docControl.destroy();
        }
        // Document auth and PPT trigger rights are withdrawn for this user after leaving the
        // talker role.
        if (operationDocListener != null && interactBean != null) operationDocListener.onAuth(interactBean.getUserId(), false);
        if (operationDocListener != null && interactBean != null) operationDocListener.onPPTTigger(interactBean.getUserId(), false);
        if (back != null) {
            back.onSuccess("");
        }
    }

    /**
     * @param callBack
     * @Description 获取拉流地址和拉流协议类型（8,9类型可调用）
     */
    public void getRoomPlayUrl(final CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 156, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/getRoomPlayUrl");
        String type = "";
        // Role 8 asks for an "rts" address and role 9 for an "rtmp" one. Other roles fail with 101
        // and make no request.
        if (role == 8) {
            type = "rts";
        } else if (role == 9) {
            type = "rtmp";
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_rtmp));
            return;
        }
        new CCRoomPlayUrlRequest(userId, mRoomId, type, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((JSONObject) obj);
            }

            // The response is passed to callBack unchanged as a JSONObject.
            public void handleSuccess(JSONObject obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 420, new Class[]{JSONObject.class}, Void.TYPE).isSupported)
                    return;
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailure(int code, String err) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), err}, this, changeQuickRedirect, false, 421, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
                    return;
                callBack.onFailure(code, err);
            }
        });
    }

    /**
     * @param playerListener
     * @return CCBasePlayer
     * @throws Exception
     * @Description 初始化播放器
     */
    public CCBasePlayer initPlayer(CCPlayerListener playerListener) throws Exception {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{playerListener}, this, changeQuickRedirect, false, 157, new Class[]{CCPlayerListener.class}, CCBasePlayer.class);
        if (proxyResult.isSupported)
            return (CCBasePlayer) proxyResult.result;
        CCBasePlayer ccPlayer = null;
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        // The player type follows the role: CCAliPlayer for 8 and CCIjkPlayer for 9. Any other
        // role throws.
        if (role == 8) {
            ccPlayer = new CCAliPlayer(context, playerListener);
        } else if (role == 9) {
            ccPlayer = new CCIjkPlayer(context, playerListener);
        } else {
            throw new Exception("role is exception");
        }
        return ccPlayer;
    }


    /**
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     * @Description 发送画笔信息
     */
    public void sendLine(String drawId, int color, String docId, int width, int height,
                         String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 158, new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        // Strokes are dropped silently while there is no interactBean, and send errors are only
        // logged.
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().line(interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId, width, height, name, page, pointList, drawType,
                        interactBean.getLiveTime());
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }


    /**
     * @param sendDrawBean
     * @Description 发送画笔信息到IM
     */
    public void sendLineToIM(CCSendDrawBean sendDrawBean) {
        if (PatchProxy.proxy(new Object[]{sendDrawBean}, this, changeQuickRedirect, false, 159, new Class[]{CCSendDrawBean.class}, Void.TYPE).isSupported)
            return;
        try {
            Tools.log("CCAtlasClient", "sendLineToIM=");
            // 创建Header
            JSONObject mHeaderJson = new JSONObject();
            // The header fields are filled only when interactBean is set. Otherwise the header
            // goes out as an empty object.
            if (interactBean != null) {
                String mMsgId = generateMsgId();
                mHeaderJson.put("msgId", mMsgId);
                mHeaderJson.put("functionCode", "class-bluetooth-draw");
                mHeaderJson.put("liveId", interactBean.getLiveId());
                mHeaderJson.put("localTime", ToolsTemp.getLocalTimeISO8601());
                mHeaderJson.put("broadcast", sendDrawBean.isBroadcast());
                ArrayList<String> toUserIdList = sendDrawBean.getToUserIdList();
                JSONArray toUserIdArr = new JSONArray();
                // A null or empty recipient list still produces an empty JSON array, so the key is
                // always present.
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String id : toUserIdList) {
                        toUserIdArr.put(id);
                    }
                }
                mHeaderJson.put("toUserIdList", toUserIdArr);
                mHeaderJson.put("eventName", "bluetooth_draw");
            }

            // 创建Body
            JSONObject mBodyJson = new JSONObject();
            mBodyJson.put("action", "bluetooth_draw");
            mBodyJson.put("fromUserId", interactBean.getUserId());
            mBodyJson.put("ownerUserId", sendDrawBean.getOwnerUserId());
            mBodyJson.put("ownerUserName", interactBean.getUserName());
            mBodyJson.put("role", getRoleName(role));
            String beginTime = interactBean.getLiveTime();
            // time is the number of seconds since the live start. With a start of 1000000 ms and a
            // current time of 1065000 ms, it is 65. A blank start time leaves the key out.
            if (beginTime != null) {
                try {
                    if (beginTime.trim().length() != 0) {
                        long curTime = System.currentTimeMillis();
                        long longLiveTime = Long.valueOf(beginTime);
                        long offsetTime = (curTime - longLiveTime) / 1000; // 毫秒转为了秒
                        mBodyJson.put("time", offsetTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 创建Body -> Value
            JSONObject mValueJson = new JSONObject();
            JSONObject drawDataJson = new JSONObject();
            JSONArray pointJsonArray = new JSONArray();
            // alpha is always sent as 1, fully opaque.
            drawDataJson.put("alpha", 1);// 给服务器1的值
            drawDataJson.put("color", sendDrawBean.getColor());
            drawDataJson.put("viewername", interactBean.getUserName());
            drawDataJson.put("viewerid", interactBean.getUserId());
            drawDataJson.put("drawid", sendDrawBean.getDrawId());
            drawDataJson.put("docid", sendDrawBean.getDocId());
            try {
                for (LinePoint point : sendDrawBean.getPoints()) {
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("x", point.x);
                    pointJson.put("y", point.y);
                    pointJsonArray.put(pointJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawDataJson.put("draw", pointJsonArray);
            drawDataJson.put("height", sendDrawBean.getHeight());
            drawDataJson.put("name", sendDrawBean.getFileName());
            drawDataJson.put("page", sendDrawBean.getPage());
            drawDataJson.put("thickness", sendDrawBean.getThickness());
            // type 2 is the fixed stroke type used for this message.
            drawDataJson.put("type", 2);
            drawDataJson.put("width", sendDrawBean.getWidth());
            // fileName and page appear both in value and inside data.
            mValueJson.put("fileName", sendDrawBean.getFileName());
            mValueJson.put("page", sendDrawBean.getPage());
            mValueJson.put("data", drawDataJson);
            mBodyJson.put("value", mValueJson);

            String mBody = mBodyJson.toString();
            String mHeader = mHeaderJson.toString();
            IMManager.getInstance().sendMessage(mHeader, mBody);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param sendPageChangeBean
     * @Description 发送翻页信息到IM
     */
    public void sendPageChangeToIM(CCSendPageChangeBean sendPageChangeBean) {
        if (PatchProxy.proxy(new Object[]{sendPageChangeBean}, this, changeQuickRedirect, false, 160, new Class[]{CCSendPageChangeBean.class}, Void.TYPE).isSupported)
            return;
        try {
            Tools.log("CCAtlasClient", "sendPageChangeToIM=");

            // 创建Header
            JSONObject mHeaderJson = new JSONObject();
            // The same id goes into the header msgId and the body msgid, so the two parts can be
            // matched.
            String mMsgId = generateMsgId();
            if (interactBean != null) {
                mHeaderJson.put("msgId", mMsgId);
                mHeaderJson.put("functionCode", "class-bluetooth-page-change");
                mHeaderJson.put("liveId", interactBean.getLiveId());
                mHeaderJson.put("localTime", ToolsTemp.getLocalTimeISO8601());
                mHeaderJson.put("broadcast", sendPageChangeBean.isBroadcast());
                ArrayList<String> toUserIdList = sendPageChangeBean.getToUserIdList();
                JSONArray toUserIdArr = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String id : toUserIdList) {
                        toUserIdArr.put(id);
                    }
                }
                mHeaderJson.put("toUserIdList", toUserIdArr);
                mHeaderJson.put("eventName", "bluetooth_page_change");
            }
            // 创建Body
            JSONObject mBodyJson = new JSONObject();
            // Body errors are caught here, so a partly filled body is still sent.
            try {
                mBodyJson.put("action", "bluetooth_page_change");
                JSONObject valueJson = new JSONObject();
                valueJson.put("docid", sendPageChangeBean.getDocId());
                valueJson.put("fileName", sendPageChangeBean.getFileName());
                valueJson.put("totalPage", sendPageChangeBean.getTotalPage());
                valueJson.put("liveid", interactBean.getLiveId());
                valueJson.put("url", sendPageChangeBean.getUrl());
                valueJson.put("useSDK", sendPageChangeBean.isUseSDK());
                valueJson.put("mode", sendPageChangeBean.getMode());
                valueJson.put("page", sendPageChangeBean.getPage());
                valueJson.put("width", sendPageChangeBean.getWidth());
                valueJson.put("height", sendPageChangeBean.getHeight());
                valueJson.put("msgid", mMsgId);
                mBodyJson.put("value", valueJson);

                long curTime = System.currentTimeMillis();
                // getLiveTime must be epoch milliseconds as a decimal string. Otherwise parsing
                // throws, and the time key is skipped by the catch below.
                long longLiveTime = Long.valueOf(interactBean.getLiveTime());
                long offsetTime = (curTime - longLiveTime) / 1000; // 毫秒转为了秒
                mBodyJson.put("time", offsetTime);
            } catch (Exception e) {
                Tools.handleException(e);
            }
            String body = mBodyJson.toString();
            String header = mHeaderJson.toString();
            IMManager.getInstance().sendMessage(header, body);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * Builds an id as liveId_pusherUserId_millis, for example "L1_U2_1700000000000". It returns
     * null when interactBean is not set.
     */
    private String generateMsgId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 161, new Class[]{}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        return interactBean != null ? (interactBean.getLiveId() + "_" + getUserIdInPusher() + "_" + System.currentTimeMillis()) : null;
    }

    /**
     * 发线
     *
     * @param sender
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     */
    public void sendLine(int sender, String drawId, int color, String docId, int width, int height,
                         String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        // Same as the other sendLine, but passes sender through to the socket line call.
        if (PatchProxy.proxy(new Object[]{new Integer(sender), drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 162, new Class[]{int.class, String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().line(sender, interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId, width,
                        height, name, page, pointList, drawType, interactBean.getLiveTime());
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param data
     * @Description 发送画笔信息
     */
    public void sendDrawData(DrawBaseBean data) {
        // Sends the drawing only when interactBean is set. Errors are only logged.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 163, new Class[]{DrawBaseBean.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().sendDrawData(data, interactBean.getUserName(), interactBean.getUserId(), interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     * @Description 橡皮擦删除
     */
    public void sendEraser(String drawId, int color, String docId, int width, int height,
                           String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        // Only JSONException is caught here. Other exceptions reach the caller.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 164, new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            CCSocketManager.getInstance().eraser(interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId,
                    width, height, name, page, pointList, drawType, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param drawId 画笔id
     * @param page   第几页
     * @param docId  文档id
     * @param name   文档名称
     * @Description 撤回
     */
    public void undo(String drawId, int page, String docId, String name) {
        // Only JSONException is caught here. Other exceptions reach the caller.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(page), docId, name}, this, changeQuickRedirect, false, 165, new Class[]{String.class, int.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            CCSocketManager.getInstance().undo(interactBean.getUserId(), drawId, page, docId, name, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param drawId 画笔id
     * @param page   当前文档的第几页
     * @param docId  文档id
     * @param name   文档名称
     * @Description 发送清除消息
     */
    public void clear(String drawId, int page, String docId, String name) {
        // Does nothing while interactBean is not set.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(page), docId, name}, this, changeQuickRedirect, false, 166, new Class[]{String.class, int.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().clear(interactBean.getUserId(), drawId, page, docId, name, interactBean.getLiveTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param coursewareListener
     * @Description 设置课件监听
     */
    public void setCoursewareListener(CCOnCoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
    }

    public void setPracticeListener(CCPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }
}
