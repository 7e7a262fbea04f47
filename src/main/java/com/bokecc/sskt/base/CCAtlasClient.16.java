package com.bokecc.sskt.base;
import android.content.Context;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.common.network.CCMediaSwitchAudioRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：视频连麦客户端接口
 */
public final class CCAtlasClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private static int mAudioBitrate = 50;

    private Context context;
    private BaseLiveManager liveManager;
    private CCInteractBean interactBean;
    private OnSwitchSpeak switchSpeakListener;
    private OnUserCountUpdateListener userCountListener;
    private OnOperationDocListener operationDocListener;

    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> mJoinedStreams;

    private volatile RoomContext roomContext;

    private boolean mAutoSubscribe;
    private boolean audioNotUpdate;
    //当前分辨率
    private int resolution;
    private int mVideoBitrate;
    //当前帧率
    private int frameRate;
    private int role;
    private String userId;

    private int platform;

    private LiveManagerFactory api;
    private List<EasyCall> pendingCalls;

    @Deprecated
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // On platform 1 no token is fetched; the caller gets "otherLive" as success data at once.
        if (platform == 1) {
            callbackSuccess(callback, "otherLive");
            return;
        }
        if (mAllRemoteStreams != null) {
            // Clears mJoinedStreams from the end so each removal leaves no index shift; the null
            // check covers mAllRemoteStreams, not the list that is cleared here.
            for (int i = mJoinedStreams.size() - 1; i >= 0; i--) {
                mJoinedStreams.remove(i);
            }
        }
        // The token request runs on a new Timer thread 100 ms later, so the caller returns before
        // any stream state is reset and the callback arrives off the calling thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                //获取token
                if (interactBean != null) {
                    createToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // State is cleared only after a new token succeeds; on failure the old
                            // streams and roomContext stay as they were.
                            resetDeprecatedState();
                            mNotifyRemoteStreams.clear();
                            subscribedStreams.clear();
                            removedStreams.clear();
                            mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            mJoinedStreams.clear();
                            // Dropping roomContext makes later code that reads online users wait
                            // for a new room context.
                            roomContext = null;
                            callbackSuccess(callback, data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            callbackFailure(1004, msg, callback);
                        }
                    });
                }
            }
        }, 100);
    }

    @Deprecated
    private void createToken(String region, int autoPublish, String productVersion, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(region, "region == null");
        EasyCall call = api.createToken(interactBean.getRoom().getRoomId(),
                userId, region, autoPublish, productVersion, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String responseString = response.string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String result = jsonObject.getString("result");
                            // A result other than "OK" reports failure, but the method does not
                            // return, so the log line below still runs. A result of "OK" reports
                            // neither success nor failure.
                            if (!result.equals("OK")) {
                                callbackFailure(1004, Tools.getString(R.string.cc_error_get_token), callback);
                            }
                            // response.string() is read a second time here for the log.
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": createToken: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": createToken: " + error.getMessage());
                        callbackFailure(1004, error.getMessage(), callback);
                    }
                });

        pendingCalls.add(call);
    }

    @Deprecated
    public SurfaceView setSubRender(SurfaceView surfaceView, CCStream stream) {
        // The given surfaceView is ignored; a render is built from the stored context with mode 2.
        return setSubRender(context, stream, 2);
    }

    @Deprecated
    public void mediaSwitchAudioUserid(boolean isOPenAudio, String userid, int user_role, final CCAtlasCallBack<String> callback) {
        // The server expects the open flag as the text "true" or "false".
        String openAudio = isOPenAudio ? "true" : "false";
        String user_Role = ParseUtil.parseRole(user_role);
        new CCMediaSwitchAudioRequest(getRoomId(), userid, interactBean.getLiveId(), true, openAudio, user_Role, getRoleName(role), new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // callback is used here without a null check, though the failure path checks it,
                // so a null callback throws on success.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure is reported as 1004; the server code is dropped.
                if (callback != null) callback.onFailure(1004, msg);
            }
        });
    }

    @Deprecated
    public void createLocalStream(int mediaType) {
        try {
            if (interactBean == null) {
                return;
            }
            if (role != 1 && role != 3) {
                return;
            }
            if (mediaType == 0) {
                if (liveManager != null) liveManager.enableLocalVideo(false);
                // The second argument selects the medium: 1 for video here, 0 for audio below.
                applyMediaAllowed(false, 1);
                CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
            }

            //判断当前用户是否有音频权限
            if (!interactBean.isAllAllowAudio()) {
                if (liveManager != null) liveManager.enableLocalAudio(false);
                applyMediaAllowed(false, 0);
                CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getHuoDePlatform() {
        return platform;
    }

    @Deprecated
    public void enableVideoNotUpdate(boolean enableVideoNotUpdate) {
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
        mAutoSubscribe = true;
        if (enableVideoNotUpdate) {
            applyMediaAllowed(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
    }

    @Deprecated
    public void enableAudioNotUpdate(boolean enableAudioNotUpdate) {
        if (liveManager != null) {
            liveManager.enableLocalAudio(false);
        }
        audioNotUpdate = true;
        if (enableAudioNotUpdate) {
            applyMediaAllowed(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
    }

    @Deprecated
    public void disableLocalVideo() {
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
    }

    @Deprecated
    public void enableLocalVideo() {
        if (liveManager != null) {
            liveManager.enableLocalVideo(true);
        }
    }

    @Deprecated
    public void switchSpeak() {
        // Acts only while the room is live and assistant switching is 1. The loop handles only the
        // entry whose id matches the current user.
        if (isRoomLive() && getInteractBean().getAssistantSwitch() == 1) {
            List<CCUser> tempUsers = roomContext.getOnLineUsers();
            for (final CCUser tempUser : tempUsers) {
                //只处理当前用户自己
                if (tempUser.getUserId().equals(interactBean.getUserId())) {
                    // Role 0 and role 4 mirror each other. A user with lianmai status 3 gives up
                    // speaking, then removes speakers of the other role. Otherwise the user takes
                    // speaking over from them.
                    if (tempUser.getUserRole() == 0) {
                        if (tempUser.getLianmaiStatus() == 3) {
                            // A failed revoke is ignored, so the other speakers are left in place.
                            revokeSpeakPermission(tempUser.getUserId(), new CCAtlasCallBack() {

                                @Override
                                public void onSuccess(Object data) {
                                    // Reads roomContext again inside the callback, which may now
                                    // be null if a reconnect cleared it meanwhile.
                                    for (final CCUser user : roomContext.getOnLineUsers()) {
                                        //排除自己，处理其他角色为4的用户
                                        if (!user.getUserId().equals(tempUser.getUserId())) {
                                            if (user.getUserRole() == 4) {
                                                unsetSpeaker(user.getUserId(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        } else {
                            switchSpeakWith(tempUser);
                        }
                    } else if (tempUser.getUserRole() == 4) {
                        if (tempUser.getLianmaiStatus() == 3) {
                            revokeSpeakPermissionSelf(tempUser.getUserId(), new CCAtlasCallBack() {

                                @Override
                                public void onSuccess(Object data) {
                                    for (final CCUser user : roomContext.getOnLineUsers()) {
                                        //排除自己，处理其他角色为0的用户
                                        if (!user.getUserId().equals(tempUser.getUserId())) {
                                            if (user.getUserRole() == 0) {
                                                unsetSpeaker(user.getUserId(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        } else {
                            switchSpeakWith(tempUser);
                        }
                    }
                }
            }
        }
    }

    @Deprecated
    private void switchSpeakWith(final CCUser tempUser) {
        List<CCUser> tempUsers = roomContext.getOnLineUsers();
        for (final CCUser user : tempUsers) {
            if (!user.getUserId().equals(tempUser.getUserId())) {
                if (user.getUserRole() == 0) {
                    revokeSpeakPermission(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Platforms 1 and 2 do not call publish. They report the stream to the
                            // server and return: platform 1 with the aid as stream id after
                            // setResolution is applied again, platform 2 with the Zego stream id.
                            // Other platforms fall through to publish.
                            if (platform == 1) {
                                setResolution(resolution);
                                // The timestamp is taken at the time of the call, and no callback
                                // is given, so the result of this update is not checked.
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getAid() + "", new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            // The listener hears about the switch only after the
                                            // speak status update succeeds. All failures in this
                                            // chain are ignored.
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            } else if (platform == 2) {
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            }
                            //发布流
                            publish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(int errcode, String errmsg) {

                        }
                    });
                } else if (user.getUserRole() == 4) {
                    // The branch for role 4 is the same as for role 0, but uses
                    // revokeSpeakPermissionSelf for the revoke.
                    revokeSpeakPermissionSelf(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            if (platform == 1) {
                                setResolution(resolution);
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getAid() + "", new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            } else if (platform == 2) {
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            }
                            //发布流
                            publish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(int errcode, String errmsg) {

                        }
                    });
                }
            }
        }
    }
}
