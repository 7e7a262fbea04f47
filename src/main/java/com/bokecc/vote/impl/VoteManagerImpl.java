/*
 * Connects the vote feature to a shared interaction channel and to four vote requests. init()
 * stores the token and ids, registers the start and end vote events with the InteractManagerImpl
 * singleton, and reports success to the listener at once. Incoming events arrive in onResult(): a
 * start event carries an activity id, which is used to fetch the vote detail before the listener
 * gets onVoteStart, while an end event goes straight to onVoteEnd. The request methods wrap each
 * request's callback so that failures reach the caller with an int code. release() unregisters
 * both events and cancels the last request held of each kind.
 */
package com.bokecc.vote.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.IBaseCallBack;
import com.bokecc.vote.IVoteManager;
import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.common.SendVoteRequest;
import com.bokecc.vote.common.VoteDetailRequest;
import com.bokecc.vote.common.VoteListRequest;
import com.bokecc.vote.common.VotingRequest;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

import org.json.JSONObject;

public class VoteManagerImpl extends InteractListener implements IVoteManager, ModelCallBack {
    public final String TAG = "VoteManagerImpl";

    /**
     * Receives the lifecycle and vote events; every use is null-checked, so events that come
     * before init() or with a null listener are dropped.
     */
    private BaseVoteListener mListener;
    /**
     * Both event names must stay final fields set from literals, because onResult() uses them as
     * switch case labels, which need compile-time constants.
     */
    private final String startEvent = "VoteStartEvent";
    private final String endEvent = "VoteEndEvent";
    /**
     * Read by every request method, so calls made before init() pass a null token.
     */
    private String interactToken;
    private String userId;
    private String roomId;
    /**
     * Each request field holds only the latest request of its kind; a new call replaces the
     * reference, and release() cancels whatever is held.
     */
    private VoteListRequest voteListRequest;
    private VotingRequest votingRequest;
    private SendVoteRequest sendVoteRequest;
    private VoteDetailRequest voteDetailRequest;

    public VoteManagerImpl() {
    }

    /**
     * 初始化失败的回调
     */
    private void handleFailed() {
        if (mListener != null) {
            mListener.onInitFailure();
        }
    }

    /**
     * 初始化成功的回调
     */
    private void handleSuccess() {
        if (mListener != null) {
            mListener.onInitSuccess();
        }
    }

    @Override
    public void getVoteDetail(final String activityId, final IBaseCallBack<VoteBean> callBack) {
        LogUtils.i(TAG, "[getVoteDetail]  [historyCallBack]");
        // The server's string code is dropped and every failure is reported as -1; the request is
        // stored so that release() can cancel it.
        voteDetailRequest = new VoteDetailRequest(interactToken, activityId, new InteractRequestCallback<VoteBean>() {
            @Override
            public void onFailure(String code, String error) {
                if (callBack != null) {
                    callBack.onFailed(-1, error);
                }
            }

            @Override
            public void onSuccess(VoteBean bean) {
                if (callBack != null) {
                    callBack.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getVoteList(final IBaseCallBack<List<VoteResult>> callBack) {
        LogUtils.i(TAG, "[getVoteResult]  []");
        voteListRequest = new VoteListRequest(interactToken, new InteractRequestCallback<List<VoteResult>>() {
            @Override
            public void onFailure(String code, String error) {
                if (callBack != null) {
                    callBack.onFailed(-1, error);
                }
            }

            @Override
            public void onSuccess(List<VoteResult> data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void getVoting(final IBaseCallBack<VoteBean> callBack) {
        LogUtils.i(TAG, "getGiftHistory ");
        votingRequest = new VotingRequest(interactToken, new InteractRequestCallback<VoteBean>() {
            @Override
            public void onFailure(String code, String error) {
                if (callBack != null) {
                    callBack.onFailed(-1, error);
                }
            }

            @Override
            public void onSuccess(VoteBean data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void init(BaseVoteListener listener, String userId, String roomId, String interactToken) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = listener;
        // The token is masked as *** in the log, while a null token logs as null.
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId + ", interactToken=" + (interactToken == null ? null : "***") + "]");
        InteractManagerImpl.getInstance().registEvent(startEvent, interactToken, userId, roomId, this, this);
        InteractManagerImpl.getInstance().registEvent(endEvent, interactToken, userId, roomId, this, this);
        // Success is reported right after registering, without waiting on the connection; connect
        // outcomes are forwarded separately by onConnect() and onConnectFailure().
        handleSuccess();
    }

    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (mListener != null) {
            mListener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String event, String result) {
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
        switch (event) {
            case startEvent:
                try {
                    JSONObject data = new JSONObject(result);
                    String activityId = data.optString("data");
                    // A missing data field makes optString return an empty string, so no detail
                    // fetch and no start notification happen.
                    if (!TextUtils.isEmpty(activityId)) {
                        getVoteDetail(activityId, new IBaseCallBack<VoteBean>() {
                            // A failed detail fetch ends here, and the listener gets no start
                            // notification.
                            @Override
                            public void onFailed(int state, String error) {

                            }

                            @Override
                            public void onSuccess(VoteBean data) {
                                if (data != null && mListener != null) {
                                    mListener.onVoteStart(data);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Malformed JSON is printed and swallowed, so a bad start payload never
                    // reaches the listener.
                    e.printStackTrace();
                }
                break;
            case endEvent:
                if (mListener != null) {
                    mListener.onVoteEnd();
                }
                break;
            // Events other than the two registered names are ignored.
            default:
                break;
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        // Unregisters by event name only; the null checks below cover request kinds that were
        // never started.
        InteractManagerImpl.getInstance().release(startEvent);
        InteractManagerImpl.getInstance().release(endEvent);
        if (votingRequest != null) {
            votingRequest.cancleRequest();
        }
        if (sendVoteRequest != null) {
            sendVoteRequest.cancleRequest();
        }
        if (voteListRequest != null) {
            voteListRequest.cancleRequest();
        }
        if (voteDetailRequest != null) {
            voteDetailRequest.cancleRequest();
        }
    }

    @Override
    public void sendVote(final String activityId, final List<Integer> optionIdList, final IBaseCallBack<Object> callBack) {
        LogUtils.i(TAG, "[sendVote]  [activityId=" + activityId + ", optionIdList=" + optionIdList + ", sendVoteCallBack]");
        // Rejects a null activity id, a null option list or an empty one; for example, an empty
        // list gives onFailed(-1, ...) and no request is built.
        if (activityId == null || optionIdList == null || optionIdList.size() == 0) {
            if (callBack != null) {
                callBack.onFailed(-1, "sendVote params invalid");
            }
            return;
        }
        sendVoteRequest = new SendVoteRequest(interactToken, activityId, optionIdList, new InteractRequestCallback<Object>() {
            @Override
            public void onFailure(String code, String error) {
                if (callBack != null) {
                    // Server failures use code 400 here, unlike the -1 used for invalid parameters
                    // and by the other request methods, so callers can tell the two cases apart.
                    callBack.onFailed(400, error);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }
}
