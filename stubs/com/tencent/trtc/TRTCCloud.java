package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TRTCCloud of the served TRTC SDK (aar LiteAVSDK_TRTC), whose shared instance
 * (com.tencent.liteav.trtc.TRTCCloudImpl) loads the native libliteavsdk.so, which can't load on the
 * host JVM (UnsatisfiedLinkError in TrtcCloudJni.nativeGlobalInit). A cloud media service with no
 * audio: it keeps the listeners the app adds, the room it enters and its local audio settings, and
 * tells the listeners, on the main thread as the SDK does, of the app's own entering (onEnterRoom
 * with the time it took) and leaving (onExitRoom). The other party enters the room only when a test
 * calls {@link #remoteEnters}. No volume or network reports are made: there is no audio or network.
 * TRTCCloudDef and TRTCCloudListener stay the served ones.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private TRTCCloudDef.TRTCParams room;
    private boolean localAudio;
    private boolean localAudioMuted;
    private int audioRoute;
    private TRTCCloudDef.TRTCAudioVolumeEvaluateParams volumeEvaluation;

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
        audioRoute = route;
    }

    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
        volumeEvaluation = enable ? params : null;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
        final long start = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                for (TRTCCloudListener l : new ArrayList<>(listeners)) {
                    l.onEnterRoom(elapsed);
                }
            }
        });
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        room = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TRTCCloudListener l : new ArrayList<>(listeners)) {
                    l.onExitRoom(0);
                }
            }
        });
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
