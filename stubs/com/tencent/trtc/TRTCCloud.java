package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TRTCCloud of the served TRTC SDK (aar LiteAVSDK_TRTC), whose shared instance
 * (com.tencent.liteav.trtc.TRTCCloudImpl) loads the native libliteavsdk.so, which can't load on the
 * host JVM (UnsatisfiedLinkError in TrtcCloudJni.nativeGlobalInit). A cloud media service with no
 * audio: it keeps the listeners the app adds and the room it enters; the audio settings are taken
 * and have no effect. The other party enters the room only when a test calls {@link #remoteEnters}.
 * No volume or network reports are made: there is no audio or network.
 * TRTCCloudDef and TRTCCloudListener stay the served ones.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private TRTCCloudDef.TRTCParams room;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void addListener(TRTCCloudListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    /**
     * Only the room is kept. Unlike TRTC, no onEnterRoom or onExitRoom callback ever reaches the
     * listeners.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
    }

    public void exitRoom() {
        room = null;
    }

    /** The room the shared instance is in, or null. */
    public static synchronized TRTCCloudDef.TRTCParams room() {
        return sInstance == null ? null : sInstance.room;
    }

    /** The other party enters the room the shared instance is in (delivered on the main thread). */
    public static synchronized void remoteEnters(final String userId) {
        final TRTCCloud cloud = sInstance;
        if (cloud == null || cloud.room == null) {
            return;
        }
        cloud.handler.post(new Runnable() {
            @Override
            public void run() {
                for (TRTCCloudListener l : new ArrayList<>(cloud.listeners)) {
                    l.onRemoteUserEnterRoom(userId);
                }
            }
        });
    }
}
