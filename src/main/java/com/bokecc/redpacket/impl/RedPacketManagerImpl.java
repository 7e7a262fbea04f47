/*
 * Connects a red-packet feature to the shared interact manager. init stores the user, room and
 * token, registers this object for the start and end events, and reports init success at once.
 * When a start event arrives, onResult reads the activity id from the pushed JSON, fetches that
 * packet's details and passes the bean to the listener; an end event goes straight to the
 * listener. The rob, detail, rank-list and user-record calls each build a request object with the
 * stored token and report every failure to the caller as code -1 with the description. release
 * unregisters both events and cancels the latest request of each kind.
 */
package com.bokecc.redpacket.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.IBaseCallBack;
import com.bokecc.redpacket.IRedPacketManager;
import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.common.RedPacketDetailRequest;
import com.bokecc.redpacket.common.RankListRequest;
import com.bokecc.redpacket.common.UserRecordRequest;
import com.bokecc.redpacket.common.RobRedRequest;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;

import org.json.JSONObject;

public class RedPacketManagerImpl extends InteractListener implements IRedPacketManager ,ModelCallBack {
    /**
     * Prefix for every LogUtils call in this class.
     */
    public final String TAG = "VoteManagerImpl";
    /**
     * Event names are compile-time constants, so they can serve as the case labels in onResult;
     * the same values are registered in init and released in release.
     */
    private final String startEvent = "start_red";
    private final String endEvent = "end_red";
    /**
     * These three fields are only set by init. Until then the token is null, and any request built
     * earlier receives null.
     */
    private String roomId;
    private String interactToken;
    private String userId;
    private BaseRedPacketListener mListener;
    /**
     * Each of these four fields keeps only the most recent request of its kind. A new call
     * overwrites the reference, so release can cancel only that latest one.
     */
    private RobRedRequest robRedPacketRequest;
    private RedPacketDetailRequest redPacketDetailRequest;
    private RankListRequest redPacketRankListRequest;
    private UserRecordRequest redPacketUserRecordRequest;

    @Override
    public void init(BaseRedPacketListener listener, String userID, String roomID, String interactToken) {
        userId = userID;
        roomId = roomID;
        this.interactToken = interactToken;
        mListener = listener;
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userID + ", roomId=" + roomID + "]");

        //监听红包开始/结束
        InteractManagerImpl.getInstance().registEvent(startEvent, interactToken, userId, roomId, this, this);
        // This object is passed both as the event listener and as the model callback, so
        // connection changes and pushed event results both arrive in the methods below.
        InteractManagerImpl.getInstance().registEvent(endEvent, interactToken, userId, roomId, this, this);
        // Success is reported straight after registration, without waiting for any connection
        // result. Connection state reaches the listener separately through onConnect and
        // onConnectFailure.
        handleSuccess();
    }

    private void handleSuccess() {
        if (mListener != null)
            mListener.onInitSuccess();
    }

    private void handleFailed() {
        if (mListener != null)
            mListener.onInitFailure();
    }


    @Override
    public void robRed(String redActivityId, IBaseCallBack<RobRedBean> callBack) {
        LogUtils.i(TAG, "[robRed]  [redActivityId=" + redActivityId + ", sendVoteCallBack]");
        // Only null is rejected here; an empty id is still sent in a request.
        if (redActivityId == null) {
            if (callBack != null)
                callBack.onFailed(-1, "robRed params invalid");
            return;
        }
        // The server's string code is dropped in onFailure, so the caller always sees -1 together
        // with the description.
        robRedPacketRequest = new RobRedRequest(interactToken, redActivityId, new InteractRequestCallback<RobRedBean>() {
            @Override
            public void onSuccess(RobRedBean robRedBean) {
                if (callBack != null)
                    callBack.onSuccess(robRedBean);
            }

            @Override
            public void onFailure(String code, String desc) {
                if (callBack != null)
                    callBack.onFailed(-1, desc);
            }
        });
    }


    @Override
    public void onConnect() {
        LogUtils.i(TAG, "[onConnect]");
        if (mListener != null)
            mListener.onConnect();
    }

    @Override
    public void onConnectFailure() {
        LogUtils.i(TAG, "[onConnectFailure]");
        if (mListener != null)
            mListener.onConnectFailure();
    }

    @Override
    public void onReConnect() {
        LogUtils.i(TAG, "[onReConnect]");
        if (mListener != null)
            mListener.onReConnect();
    }

    @Override
    public void onResult(String event, String result) {
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
        switch (event) {
            case startEvent:
                try {
                    // The data field is read with optString and parsed again. This works whether
                    // the server sends it as a nested object or as an escaped JSON string. If data
                    // is missing, the empty string makes the JSONObject constructor throw, and the
                    // catch below handles it.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                    String redActivityId = data.optString("redActivityId");
                    // An empty or missing id means no detail fetch happens, so onRedStart is not
                    // raised.
                    if (!TextUtils.isEmpty(redActivityId)) {
                        // The start notification carries the full details rather than the raw
                        // push. Because onFailed below is empty, a start whose detail fetch fails
                        // never reaches the listener.
                        getRedDetail(redActivityId, new IBaseCallBack<RedPacketBean>() {
                            @Override
                            public void onSuccess(RedPacketBean redPacketBean) {
                                if (redPacketBean != null
                                        && mListener != null) {
                                    mListener.onRedStart(redPacketBean);
                                }
                            }

                            @Override
                            public void onFailed(int coded, String desp) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Malformed payloads are only printed, and that start event is dropped.
                    e.printStackTrace();
                }

                break;
            case endEvent:
                // The end event's payload is ignored; the listener is only told that the packet
                // ended.
                if (mListener != null)
                    mListener.onRedEnd();
                break;
            default:
                break;

        }
    }


    @Override
    public void reConnect() {
        LogUtils.i(TAG, "[reConnect]");
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "[release]");
        InteractManagerImpl.getInstance().release(startEvent);
        InteractManagerImpl.getInstance().release(endEvent);
        if (robRedPacketRequest != null) {
            robRedPacketRequest.cancleRequest();
        }
        if (redPacketDetailRequest != null) {
            redPacketDetailRequest.cancleRequest();
        }
        if (redPacketRankListRequest != null) {
            redPacketRankListRequest.cancleRequest();
        }
        if (redPacketUserRecordRequest != null) {
            redPacketUserRecordRequest.cancleRequest();
        }
    }

    /**
     * 红包详情
     */
    @Override
    public void getRedDetail(String activityId, IBaseCallBack<RedPacketBean> callBack) {
        LogUtils.i(TAG, "[getRedDetail]  [activityId=" + activityId + ", callBack]");

        // onResult also calls this method, so a start event and a caller's own detail call share
        // this field, and the later call replaces the earlier reference.
        redPacketDetailRequest = new RedPacketDetailRequest(interactToken, activityId, new InteractRequestCallback<RedPacketBean>() {
            @Override
            public void onSuccess(RedPacketBean redPacketBean) {
                if (callBack != null)
                    callBack.onSuccess(redPacketBean);
            }

            @Override
            public void onFailure(String code, String desc) {
                if (callBack != null)
                    callBack.onFailed(-1, desc);
            }
        });
    }

    /**
     * 用户领取记录
     */
    @Override
    public void getUserRecord(IBaseCallBack<UserRecordBean> callBack) {
        LogUtils.i(TAG, "[getUserRecord]  [callBack]");
        // No activity or user id is passed, so the stored token alone decides whose records are
        // returned.
        redPacketUserRecordRequest = new UserRecordRequest(interactToken, new InteractRequestCallback<UserRecordBean>() {
            @Override
            public void onSuccess(UserRecordBean userRecordBean) {
                if (callBack != null) {
                    callBack.onSuccess(userRecordBean);
                }
            }

            @Override
            public void onFailure(String code, String desc) {
                if (callBack != null) {
                    callBack.onFailed(-1, desc);
                }
            }
        });
    }

    /**
     * 排行榜
     */
    @Override
    public void getRankList(String redActivityId, IBaseCallBack<RankListBean> callBack) {
        LogUtils.i(TAG, "[getRankList]  [redActivityId=" + redActivityId + ", callBack]");

        // Unlike robRed, this method does not check the id for null before building the request.
        redPacketRankListRequest = new RankListRequest(interactToken, redActivityId, new InteractRequestCallback<RankListBean>() {
            @Override
            public void onSuccess(RankListBean rankListBean) {
                if (callBack != null)
                    callBack.onSuccess(rankListBean);
            }

            @Override
            public void onFailure(String code, String desc) {
                if (callBack != null)
                    callBack.onFailed(-1, desc);
            }
        });
    }



}
