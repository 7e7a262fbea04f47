/*
 * Abstract contract for a stream library that covers pushing and pulling streams, joining an RTC
 * room, switching line, resolution or play mode, and playback control, and leaves all of these to
 * subclasses. StreamLibFactory chooses which subclass is built. The only shared state is the
 * Android context stored by setContext for subclasses to use. Two concrete helpers are given:
 * bindSocketListener attaches an event listener to a room manager, and convertQuality copies a
 * CCStreamQuality into the SDK's own HDStreamQuality type.
 */
package com.bokecc.sdk.mobile.live.stream;

import android.content.Context;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.ArrayList;

/**
 * 推流库抽象
 */
public abstract class BaseStreamLib {

    /**
     * Log tag, used only when bindSocketListener is given a null room manager.
     */
    private static final String TAG = "BaseStreamLib";

    /**
     * 上下文
     */
    protected Context context;

    /**
     * Stores the context as given, with no null check; nothing in this class reads it, so it
     * exists for subclasses.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置连接
     *
     * @param socket
     */
    public abstract void setSocket(LiveRoomManager socket);


    /**
     * Registers listener for the event named by method on the room manager. With a null manager it
     * only logs, so the listener is never attached and no error reaches the caller; call it only
     * once the socket has been set.
     */
    public void bindSocketListener(LiveRoomManager socket, String method, Emitter.Listener listener) {
        if (socket != null) {
            socket.addListener(method, listener);
        } else {
            ELog.d(TAG, "on pusher mSocket is null");
        }
    }

    /***
     * 设置流地址
     *
     * @param url
     */
    public abstract void setStreamUrl(String url);

    /**
     * 设置播放模式
     */
    public abstract void setPlayMode(DWBasePlayer.PlayMode playMode);

    /**
     * 请求推流口令
     */
    public abstract void fetchStreamUrl(String token, BaseCallback callback);

    /**
     * 请求推屏参数
     */
    public abstract void requestStreamInfo(int streamType, BaseCallback callback);

    /**
     * 推流事件监听
     *
     * @param listener
     */
    public abstract void setStreamListener(StreamEventListener listener);

    /**
     * 播放事件监听
     *
     * @param callBack
     */
    public abstract void setRtmpCallback(LiveRtmpPlayerCallBack callBack);

    /**
     * 设置直播流类型
     *
     * @param type
     */
    public abstract void setVideoType(CCBasePlayer.VideoType type);

    /**
     * start方法
     */
    public abstract void start();

    /**
     * stop方法
     */
    public abstract void stopPublish();

    /**
     * startLive方法
     */
    public abstract void startLive(BaseCallback callback);

    /**
     * release方法
     */
    public abstract void release();

    /**
     * 切线
     */
    public abstract void switchLine(int line, final LiveChangeSourceListener listener);

    /**
     * 变更分辨率
     */
    public abstract void changeSource(int resolution, final LiveChangeSourceListener listener);

    /**
     * 切换播放模式
     */
    public abstract void switchPlayMode(DWLive.LivePlayMode playMode, final LiveChangeSourceListener listener);


    /**
     * 转换网络质量
     *
     * @param streamQuality
     * @return
     */
    public HDStreamQuality convertQuality(CCStreamQuality streamQuality) {
        // Builds a fresh HDStreamQuality on each call by copying the Rtt, loss-rate, quality and
        // kbps values field by field. A null streamQuality throws NullPointerException at the
        // first getter.
        HDStreamQuality hdStreamQuality = new HDStreamQuality();
        hdStreamQuality.setRtt(streamQuality.getRtt());
        hdStreamQuality.setPktLostRate(streamQuality.getPktLostRate());
        hdStreamQuality.setDownLostRate(streamQuality.getDownLostRate());
        hdStreamQuality.setRxQuality(streamQuality.getTxQuality());
        hdStreamQuality.setTxQuality(streamQuality.getTxQuality());

        hdStreamQuality.setAkbps(streamQuality.getAkbps());
        hdStreamQuality.setVkbps(streamQuality.getVkbps());

        return hdStreamQuality;
    }

    public abstract void joinRoom(String groupId, Viewer userConfig, String mRoomId, String mViewerId, int mViewerType, boolean mIsMini, BaseCallback<Object> callback);

    public abstract void pullRemoteStream(String stream, PullRemoteStreamCallBack listener);

    public abstract void publishStream(String streamId, String streamSource, String streamUrl, int publishType, PlayUrlCallback listener);

    public abstract void setInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> interlocutorsDTOS);

    public abstract void setRtcConnectType(BaseRtcClient.RtcConnectType multirtc);

    public abstract void setMicEnabled(boolean isEnableMic);

    public abstract void changeResolution(boolean b, int width, int height, LiveChangeSourceListener listener);

    public abstract boolean isStreaming();

    public abstract void setPreview(boolean b, int startPreview, boolean mirror);

    public abstract void setVideoEnabled(boolean b, int closeCamera, boolean result);

    public abstract void applyRtcConnectType(BaseRtcClient.RtcConnectType remoteVideo);


    /**
     * Unlike the methods around it, setLayout has a body, so subclasses need not implement it; if
     * they don't, both arguments are ignored.
     */
    public void setLayout(int width, boolean smooth) {
        // DO NOTHING HERE
    }

    public abstract void mute();

    public abstract void unmute();

    public abstract void setAudioEnabled(boolean b);

    public abstract void setVolume(float v);

    public abstract void setRecording(boolean b);

    public abstract void pause();

    public abstract void resume();

    public abstract void reconnect();

}
