/*
 * Runs an Agora RtcEngine on its own Looper thread and routes channel, encoder and preview
 * commands onto that thread. run() prepares the looper, creates the MessageHandler and the engine,
 * and then sets isReady. Callers must start the thread and return from waitUntilReady before
 * making any other call, because handler and mRtcEngine are null until then. Each method ending in
 * 2, and exit, checks the calling thread first. Off the worker thread it packs its arguments into
 * a Message and returns at once; MessageHandler later calls the same method on the worker, where
 * it runs directly. ChannelState is shared with EngineEventHandler and holds the uid, role,
 * channel name and video dimensions.
 */
package com.bokecc.stream.agora;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bokecc.common.utils.Tools;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

public class AgoraWorkerThread extends Thread {
    private static final String TAG = "WorkerThread";

    private static final int ACTION_WORKER_THREAD_QUIT = 0x1010; // quit this thread

    /**
     * These codes go into Message.what in the cross-thread branches below, and handleMessage
     * switches on them. A new command therefore needs its own distinct code and a matching case.
     */
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0x2010;

    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0x2011;

    private static final int ACTION_WORKER_CONFIG_ENGINE = 0x2012;

    private static final int ACTION_WORKER_PREVIEW = 0x2014;

    private final Context mContext;

    /**
     * Holds the last encoder settings built by configEngine2 and is null until then. While it is
     * null, setMirrorMode only stores the flag.
     */
    private VideoEncoderConfiguration encoderConfig;
    /**
     * The mirror flag is kept apart from the config so configEngine2 can apply it to each new
     * config it builds: 1 when mirroring, 2 otherwise.
     */
    private boolean mirrorEnabled;

    private final EngineEventHandler eventHandler;

    private RtcEngine mRtcEngine;
    /**
     * Created inside run() on this thread, so it is bound to this thread's Looper.
     */
    private MessageHandler handler;
    private String appId;
    private ChannelState channelState;

    /**
     * Set true only after run() has finished setup, and set false in exit().
     */
    private boolean isReady;

    /**
     * Polls every 20 ms until run() has finished setup. An interrupt is only logged and the wait
     * goes on. If the thread is never started, this call never returns.
     */
    public final void waitUntilReady() {
        while (!isReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Tools.log(TAG, "wait for " + ("i"));
        }
    }

    public AgoraWorkerThread(Context context, String appId) {
        mContext = context;
        this.appId = appId;
        channelState = new ChannelState();
        // Reads the uid from the default shared preferences, or 0 when nothing is stored there.
        channelState.mUid = PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);
        // The event handler gets this same ChannelState instance, so a change made by either side
        // is visible to the other.
        eventHandler = new EngineEventHandler(mContext, channelState);
    }

    public EngineEventHandler getEventHandler() {
        return eventHandler;
    }

    public final ChannelState getChannelState() {
        return channelState;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void run() {

        Tools.log(TAG, "start to run");
        // prepare must run before the handler is built, because the handler binds to the Looper of
        // the thread that constructs it.
        Looper.prepare();

        handler = new MessageHandler(this);

        // The engine is created before isReady is set, so direct calls such as setClientRole made
        // after waitUntilReady find mRtcEngine non-null.
        ensureRtcEngine();

        isReady = true;

        // Blocks here handling messages until exit() quits this Looper, which ends the thread.
        Looper.loop();
    }

    /**
     * Creates the engine at most once; later calls return the existing one. An empty appId, or any
     * exception from RtcEngine.create, is rethrown as a RuntimeException to the caller.
     */
    private RtcEngine ensureRtcEngine() {
        if (mRtcEngine == null) {
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                mRtcEngine = RtcEngine.create(mContext, appId, eventHandler.engineEventHandler);
            } catch (Exception e) {
                Tools.logi(TAG, Log.getStackTraceString(e));

                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            // These settings are applied only when the engine is first created: live broadcasting,
            // local and remote video, remote streams muted by default, a log file under external
            // storage at the package name plus /log/agora-rtc.log, and dual-stream mode.
            mRtcEngine.enableWebSdkInteroperability(true);

            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            mRtcEngine.enableVideo();

            //默认静音所有的远端音频流

            mRtcEngine.setDefaultMuteAllRemoteAudioStreams(true);
            //默认静音所有的远端视频流
            mRtcEngine.setDefaultMuteAllRemoteVideoStreams(true);
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + mContext.getPackageName() + "/log/agora-rtc.log");

            // 双流模式
            mRtcEngine.enableDualStreamMode(true);
        }

        return mRtcEngine;
    }

    /**
     * Writes into the shared BeautyConfig.BEAUTY_OPTIONS, so later applyBeautyEffectIfNeeded calls
     * reuse these levels; needs the engine to exist already.
     */
    public final void setBeautyParams(float lighteningLevel, float smoothnessLevel, float rednessLevel) {
        BeautyOptions options = BeautyConfig.BEAUTY_OPTIONS;
        options.lighteningLevel = lighteningLevel;
        options.smoothnessLevel = smoothnessLevel;
        options.rednessLevel = rednessLevel;
        mRtcEngine.setBeautyEffectOptions(true, options);
    }

    /**
     * Runs on the caller's thread and is not posted. With no encoderConfig yet, the flag is only
     * stored for configEngine2 to use; otherwise the existing config is updated and pushed to the
     * engine at once.
     */
    public void setMirrorMode(boolean isMirror) {
        mirrorEnabled = isMirror;
        if (encoderConfig != null) {
            encoderConfig.mirrorMode = isMirror ? 1 : 2;
            mRtcEngine.setVideoEncoderConfiguration(encoderConfig);
        }
    }

    /**
     * Runs on the caller's thread. The role is stored first because applyBeautyEffectIfNeeded
     * reads it from channelState.
     */
    public void setClientRole(int role) {
        channelState.mClientRole = role;
        mRtcEngine.setClientRole(role);
    }

    /**
     * Called off the worker thread, this only posts the quit message and returns; the actual quit
     * happens when the worker handles that message.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            Tools.logi(TAG, "exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        isReady = false;
        Tools.log(TAG, "exit() > start");

        Looper.myLooper().quit();

        // Clears the handler's worker reference, so handleMessage ignores any message still
        // delivered afterwards.
        handler.release();

        Tools.log(TAG, "exit() > end");
    }

    /**
     * The uid travels as a String and is parsed with Integer.valueOf on the worker. For example,
     * rID "1001" joins with uid 1001, while a non-numeric rID throws NumberFormatException on the
     * worker, not in the caller.
     */
    public final void joinChannel2(String channel, String rID, String token, boolean isMusucHighQuality) {
        if (Thread.currentThread() != this) {
            Tools.log(TAG, "joinChannel() - worker thread asynchronously " + channel + " " + rID);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            Bundle data = new Bundle();
            data.putString("channel", channel);
            data.putString("uid", rID);
            data.putString("token", token);
            data.putBoolean("isMusucHighQuality", isMusucHighQuality);
            envelop.setData(data);
            handler.sendMessage(envelop);
            return;
        }
        ensureRtcEngine();
        // Local audio and video are unmuted on every join, undoing any earlier mute.
        mRtcEngine.muteLocalAudioStream(false);
        mRtcEngine.muteLocalVideoStream(false);

        // Both branches use the game-streaming scenario. Only the profile differs: music high
        // quality when the flag is set, the default profile otherwise.
        if (isMusucHighQuality) {
            mRtcEngine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_HIGH_QUALITY),
                    Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));
        } else {
            mRtcEngine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.DEFAULT),
                    Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));
        }

        mRtcEngine.joinChannel(token, channel, "OpenLive", Integer.valueOf(rID));
        channelState.channelName = channel;
        // Beauty is turned on only when channelState holds the broadcaster role and
        // BeautyConfig.enabled is set.
        applyBeautyEffectIfNeeded();
        Tools.log(TAG, "joinChannel " + channel);
    }

    public final void leaveChannel2(String channel) {
        if (Thread.currentThread() != this) {
            Tools.logi(TAG, "leaveChannel() - worker thread asynchronously " + channel);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channel;
            handler.sendMessage(envelop);
            return;
        }

        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }

        resetBeautyEffect();

        // The role is read before reset() so the log line can still report it.
        int role = channelState.mClientRole;
        channelState.reset();

        Tools.logi(TAG, "leaveChannel " + channel + " " + role);
    }

    public final void configEngine2(VideoEncoderConfiguration.VideoDimensions videoDimensions) {
        if (Thread.currentThread() != this) {
            Tools.logi(TAG, "configEngine() - worker thread asynchronously " + videoDimensions);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_CONFIG_ENGINE;
            envelop.obj = new Object[]{videoDimensions};
            handler.sendMessage(envelop);
            return;
        }
        ensureRtcEngine();

        channelState.dimensions = videoDimensions;
        // Only an exact 1920x1080 size gets bitrate 2000; any other size, for example 1280x720,
        // gets 0. Both branches use 15 fps and adaptive orientation.
        if (videoDimensions.width == 1920 && videoDimensions.height == 1080) {
            encoderConfig = new VideoEncoderConfiguration(videoDimensions,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    2000,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        } else {
            encoderConfig = new VideoEncoderConfiguration(videoDimensions,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        }

        // Each call builds a new config, so the saved mirror flag has to be applied again here.
        encoderConfig.mirrorMode = mirrorEnabled ? 1 : 2;

        mRtcEngine.setVideoEncoderConfiguration(encoderConfig);

        //设置嗓音提示间隔

        mRtcEngine.enableAudioVolumeIndication(200, 3, false);

        Tools.logi(TAG, "configEngine " + channelState.dimensions);
    }

    /**
     * Unlike preview2, this runs directly on the calling thread and creates the engine if it does
     * not exist yet.
     */
    public final void stopPreview() {
        ensureRtcEngine();
        mRtcEngine.stopPreview();
    }

    public final void preview2(boolean start, View view, int uid) {
        if (Thread.currentThread() != this) {
            // The uid is logged as an unsigned 32-bit value; for example, -1 prints as 4294967295.
            Tools.logi(TAG, "preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_PREVIEW;
            // start and uid are boxed into the array in this order, and handleMessage unboxes them
            // by position.
            envelop.obj = new Object[]{start, view, uid};
            handler.sendMessage(envelop);
            return;
        }

        ensureRtcEngine();

        if (start) {
            // The local view is bound to the engine before the preview starts.
            mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.stopPreview();
        }
    }

    /**
     * Public and not posted, so a caller other than joinChannel2 runs it on its own thread. It
     * reuses the levels that setBeautyParams last stored.
     */
    public final void applyBeautyEffectIfNeeded() {
        if (channelState.mClientRole == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER && BeautyConfig.enabled) {
            mRtcEngine.setBeautyEffectOptions(true, BeautyConfig.BEAUTY_OPTIONS);
        }
    }

    /**
     * Turns beauty off but passes the shared options, so the stored levels remain for the next
     * enable.
     */
    public final void resetBeautyEffect() {
        //美颜设置
        mRtcEngine.setBeautyEffectOptions(false, BeautyConfig.BEAUTY_OPTIONS);
    }

    private static final class MessageHandler extends Handler {
        private AgoraWorkerThread worker;

        MessageHandler(AgoraWorkerThread thread) {
            this.worker = thread;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once release() has run, the worker is null and every message is dropped.
            if (worker == null) return;

            Tools.log(TAG, "handler is already released! " + msg.what);

            switch (msg.what) {
                // Each case calls the public method again; because this runs on the worker thread,
                // that method takes its direct branch.
                case ACTION_WORKER_JOIN_CHANNEL:
                    Bundle data = msg.getData();
                    String channel = data.getString("channel");
                    String uid = data.getString("uid");
                    String token = data.getString("token");
                    boolean isMusucHighQuality = data.getBoolean("isMusucHighQuality");
                    worker.joinChannel2(channel, uid, token, isMusucHighQuality);
                    break;

                case ACTION_WORKER_LEAVE_CHANNEL:
                    String channelId = (String) msg.obj;
                    worker.leaveChannel2(channelId);
                    break;

                case ACTION_WORKER_CONFIG_ENGINE:
                    Object[] data1 = (Object[]) msg.obj;
                    worker.configEngine2((VideoEncoderConfiguration.VideoDimensions) data1[0]);
                    break;
                case ACTION_WORKER_PREVIEW:
                    Object[] data3 = (Object[]) msg.obj;
                    worker.preview2((boolean) data3[0], (View) data3[1], (int) data3[2]);
                    break;
                case ACTION_WORKER_THREAD_QUIT:
                    worker.exit();
                    break;
            }
        }

        public void release() {
            worker = null;
        }
    }
}
