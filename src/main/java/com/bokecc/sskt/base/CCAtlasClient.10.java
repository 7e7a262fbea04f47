package com.bokecc.sskt.base;

import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.mqtt.MqttTokenInfo;
import com.bokecc.sskt.base.mqtt.MqttTokenRequest;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCAnswerCardRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCSignInRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.IMManager;
import com.bokecc.sskt.base.im.request.IMCallback;
import com.bokecc.sskt.base.im.request.ResultCallback;
import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CCAtlasClient {

    private IMCallback imManager;

    private CCInteractBean interactBean;

    private OnLockListener lockListener;

    private CCColletionIssueListener colletionIssueListener;

    private int role;

    private volatile RoomContext roomContext;

    private CCInteractListener interactListener;

    private IMServerListener imServerListener;

    private CCOnCoursewareListener coursewareListener;

    private CCPracticeListener practiceListener;

    private OnOperationDocListener operationDocListener;

    private OnClassPreStatusListener classPreStatusListener;

    private HashMap cupCounts;

    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    public void sendIMCoursewareItem(String type, CCCoursewareInfo info) {
        try {
            JSONObject messageObject = new JSONObject();
            messageObject.put("message_from", "class");
            messageObject.put("action", "hdb_operate");
            String liveTime = getInteractBean().getLiveTime();
            // Elapsed time since the live session began: liveTime must be a numeric string of
            // epoch milliseconds, or parseLong throws and the outer catch drops the whole message.
            // For example, now 1700000065000 minus liveTime 1700000000000 gives 65000.
            messageObject.put("time", Tools.getCurrentTimeMillis() - Long.parseLong(liveTime));
            messageObject.put("roomid", getRoomId());
            messageObject.put("page", info.getPage());
            // Only whiteboard type 3 gets a "ver" field of 2; for every other type the key is left
            // out of the message.
            if (interactBean.getWhiteboardType() == 3) {
                messageObject.put("ver", 2);
            }
            JSONObject valueObject = new JSONObject();
            valueObject.put("type", type);
            valueObject.put("recordid", "recordid");
            valueObject.put("viewerid", getUserIdInPusher());
            // The message id joins live id, sender id and send time with underscores, so two items
            // sent by one viewer in the same millisecond get the same id.
            valueObject.put("msgid",
                getInteractBean().getLiveId() + "_" + getUserIdInPusher() + "_" + Tools.getCurrentTimeMillis());
            valueObject.put("liveid", getInteractBean().getLiveId());
            // A null or empty path id makes the item type stand in as the rid.
            valueObject.put("rid", info.getPathId() != null && info.getPathId().length() != 0 ? info.getPathId() : type);
            // "delete" and "wheel" each carry their own payload shape; every other type sends the
            // general courseware JSON.
            if ("delete".equals(type)) {
                valueObject.put("data", info.getDeleteJsonObject());
            } else if ("wheel".equals(type)) {
                valueObject.put("data", info.getWheelJsonObject());
            } else {
                valueObject.put("data", info.getJsonObject());
            }
            messageObject.put("value", valueObject);
            IMManager.getInstance().sendMessage(messageObject.toString(), new IMCallback() {
                @Override
                public void onSuccess(Object o) {
                    Tools.log(o.toString());
                }

                @Override
                public void onFailure(int i, String s) {
                    Tools.logw("sendCoursewareItem", "errorCode:" + i + ", errorMsg:" + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an IM token and connects to the "class-hdb" channel on the "hdb_operate" action, the
     * same action that sendIMCoursewareItem sends. Handlers are registered only after the connect
     * call, so nothing is registered if the token request fails.
     */
    private void requestMqttToken(String uid, String roomId) {
        new MqttTokenRequest(uid, roomId, new CCRequestCallback() {
            @Override
            public void onSuccess(final Object result) {
                sendCoursewareToIm((MqttTokenInfo) result);
            }

            public void sendCoursewareToIm(MqttTokenInfo info) {
                IMManager.getInstance().connect(info.getImToken(), interactBean.getUserId(), "" , ""
                    , "class-hdb", "hdb_operate", new JSONArray(), imManager);
                registerListeners();
            }

            @Override
            public void onFailure(int i, String s) {
                Tools.log("CCAtlasClient", "CCGetMqttTokenRequest onFailure:" + s
                    + ",errorCode:" + i);
            }
        });
    }

    /**
     * Installs the message, socket, practice and small-board listeners on the shared IMManager.
     * Calling this again replaces the handlers installed before.
     */
    private void registerListeners() {
        IMManager.getInstance().setMessageCallback(new ResultCallback() {
            @Override
            public void onResponse(final Object response) {
                // Incoming IM messages are parsed and sent to the courseware listener on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseObject = new JSONObject(response.toString());
                            String itemData = responseObject.optString("data");
                            Tools.log("CCAtlasClient", "CCCoursewareIM:" + itemData + "\n");
                            // optString returns "" and never null for a missing key, so this check
                            // never returns; an empty string instead fails in the JSONObject
                            // constructor and is dropped by the catch.
                            if (itemData == null) return;

                            JSONObject dataResponseObject = new JSONObject(itemData);
                            JSONObject messageObject = dataResponseObject.optJSONObject("value");
                            if (messageObject != null) {
                                //获取 type
                                String type = messageObject.optString("type");
                                JSONObject dataObject = messageObject.optJSONObject("data");
                                if (type.equals("detail")) {
                                    final String courseId = messageObject.optString("courseid");
                                    final String nonce = messageObject.optString("nonce");
                                    // An isclean value of 2 asks the listener to clear the board
                                    // before loading the course.
                                    final int isClean = messageObject.optInt("isclean");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (coursewareListener != null)
                                                coursewareListener.loadCourseware(courseId, nonce, isClean == 2);
                                        }
                                    });
                                } else if (type.equals("wheel")) {
                                    // Unlike the other branches, this one reads nested data
                                    // without null checks and calls the listener directly. A
                                    // message with no wheel data, or no listener set, ends up in
                                    // the catch.
                                    JSONObject winJson = dataObject.optJSONObject("wheel");
                                    double page = winJson.optDouble("window_page");
                                    coursewareListener.receiveWheel(page);
                                } else {
                                    final CCCoursewareInfo courseware = new CCCoursewareInfo(type, dataObject);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (coursewareListener != null)
                                                coursewareListener.receiveCoursewareItem(courseware);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

        IMManager.getInstance().setSocketListener(new com.bokecc.sskt.base.im.listener.CCSocketListener() {
            @Override
            public void onConnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onConnect");
                if (imServerListener != null) imServerListener.onIMConnect();
                // Connection state changes are logged with codes 200 (connect), 201 (reconnect),
                // 402 (reconnecting) and 401 (disconnect).
                CCYktLogManager.imLog(200, "", "");
            }

            @Override
            public void onReconnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnect");
                if (imServerListener != null) imServerListener.onIMReconnect();
                CCYktLogManager.imLog(201, "", "");
            }

            @Override
            public void onReconnecting() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnecting");
                if (imServerListener != null) imServerListener.onIMReconnecting();
                CCYktLogManager.imLog(402, "", "");
            }

            @Override
            public void onDisconnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onDisconnect"
                    + (imServerListener != null));
                if (imServerListener != null) imServerListener.onIMDisconnect();
                CCYktLogManager.imLog(401, "", "");
            }
        });

        IMManager.getInstance().setPracticeListener(new CCPracticeListener() {
            @Override
            public void onDraw(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (practiceListener != null) {
                            practiceListener.onDraw(data);
                        }
                    }
                });
            }

            @Override
            public void pageChange(final String pageId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (practiceListener != null) {
                            practiceListener.pageChange(pageId);
                        }
                    }
                });
            }

            // Dice events go to the interact listener on the IM thread; they are not posted to the
            // UI thread the way draw and page events are.
            @Override
            public void onDiceStart(CCDiceInfo ccDiceInfo) {
                if (interactListener != null) {
                    interactListener.onDiceStart(ccDiceInfo);
                }
            }

            @Override
            public void onDiceResult(CCDiceInfo ccDiceInfo) {
                if (interactListener != null) {
                    interactListener.onDiceResult(ccDiceInfo);
                }
            }
        });

        IMManager.getInstance().setLitterBoardEventListener(new CCLitterBoardEventListener() {
            @Override
            public void openLitterBoardEvent(String url, int boardId) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardActivityId(url, boardId);
                }
            }

            @Override
            public void collectLitterBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardCollection(url);
                }
            }

            @Override
            public void publishLitterBoardEvent(String url, String pic,
                                                String publishTime) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardPublish(url, pic, publishTime);
                }
            }

            @Override
            public void closeWhiteBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardClose(url);
                }
            }

            @Override
            public void reopenWhiteBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onReopenBoard(url);
                }
            }
        });
    }

    private NamedInfo rollCallInfo;

    /**
     * Roll-call answer from a student (role 1). It returns false without sending when no roll call
     * has arrived or the user's id or name is empty.
     */
    public boolean studentNamed() {
        Tools.log("CCAtlasClient", "studentNamed");
        boolean rs = false;
        if (role == 1
            && rollCallInfo != null
            && interactBean != null
            && !TextUtils.isEmpty(interactBean.getUserId())
            && !TextUtils.isEmpty(interactBean.getUserName())) {
            rs = CCSocketManager.getInstance().studentNamed(
                rollCallInfo.getPublisherId(),
                rollCallInfo.getRollcallId(),
                interactBean.getUserId(),
                interactBean.getUserName());
        }

        return rs;
    }

    /**
     * Starts the sign-in request only when a roll call exists and a live id is set; otherwise the
     * callback is never called. The return value is always false whatever happens, so callers must
     * rely on the callback.
     */
    public boolean studentSign(
        final CCAtlasCallBack<String> callBack) {
        Tools.log("CCAtlasClient", "studentSign");
        if (rollCallInfo != null && !TextUtils.isEmpty(interactBean.getLiveId())) {
            new CCSignInRequest(getRoomId(), interactBean.getLiveId(),
                rollCallInfo.getRollcallId(), new CCRequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        callBack.onSuccess("");
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (callBack != null) {
                        callBack.onFailure(i, s);
                    }
                }
            });
        }
        return false;
    }

    public NamedInfo getRollCallInfo() {
        return rollCallInfo;
    }

    /**
     * Only roles 0 and 4 may start a roll call; maxSeconds is passed to the socket manager
     * unchanged.
     */
    public boolean startNamed(long maxSeconds) {
        if (role == 0 || role == 4) {
            return CCSocketManager.getInstance().startNamed(
                interactBean.getUserId(), maxSeconds);
        }
        return false;
    }

    /**
     * Empty ids or an empty option list are rejected with NullPointerException. When isVoted is
     * true, exactly one option must be chosen. The request result is ignored either way.
     */
    public void sendVoteSelected(String voteId, String index, boolean isVoted, ArrayList<Integer> list) {
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(index) || list == null || list.size() == 0) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }

        if (isVoted && list.size() != 1) {
            throw new IllegalArgumentException(Tools.getString(R.string.cc_error_no_multi_answer));
        }

        new CCAnswerCardRequest(voteId, getRoomId(), interactBean.getLiveId(), list, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * stromId and answer are required; ext may be empty. The live start time goes along with the
     * answer.
     */
    public void sendBrainStomData(
        String stromId, String answer, String ext) {
        if (TextUtils.isEmpty(stromId) || TextUtils.isEmpty(answer)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().socketsendBrainStomData(stromId,
            interactBean.getUserId(), answer, interactBean.getUserName(),
            ext, interactBean.getLiveTime());
    }

    /**
     * Only the id is checked; ballotIndex and selectedOption are passed through as given.
     */
    public void sendBallotData(String id, ArrayList<Integer> ballotIndex, String selectedOption) {
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().sendBallotData(id, interactBean.getUserId(), ballotIndex,
            interactBean.getUserName(), selectedOption, interactBean.getLiveTime());
    }


    /**
     * Only roles 0 and 4 may award a cup, and only while the room is live, the target id is
     * non-empty and the online user list is loaded. The online list is checked to exist but is not
     * searched for the target user.
     */
    public boolean ccSendCupData(String userId, String userName) {
        if (!isRoomLive()) return false;
        if (role == 0 || role == 4) {
            if (!TextUtils.isEmpty(userId)) {
                if (roomContext != null && roomContext.getOnLineUsers() != null) {
                    return CCSocketManager.getInstance().sendCupData(userId, userName,
                        interactBean.getUserId());
                }
            }
        }
        return false;
    }

    /**
     * A student sends a flower to the user with role 0. If several users have that role, the last
     * one in the online list wins. If none is online, null id and name are sent.
     */
    public boolean ccSendFlowerData() {
        if (!isRoomLive()) return false;
        boolean rs = false;
        if (role == 1) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String userId = null, userName = null;
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserRole() == 0) {
                        userId = user.getUserId();
                        userName = user.getUserName();
                    }
                }
                rs = CCSocketManager.getInstance().sendFlowerData(userId, userName,
                    interactBean.getUserId());
            }
        }
        return rs;
    }

    /**
     * Returns 0 for users with no recorded count. The stored value must be an Integer, or the cast
     * throws.
     */
    public int getCupNum(String userId) {
        Object o = cupCounts.get(userId);
        if (o != null) {
            return (Integer) o;
        } else return 0;
    }
}
