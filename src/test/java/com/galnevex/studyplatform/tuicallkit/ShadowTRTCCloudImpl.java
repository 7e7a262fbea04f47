package com.galnevex.studyplatform.tuicallkit;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the media side of the served TRTC SDK (com.tencent.liteav.trtc.TRTCCloudImpl), whose
 * native libraries (libliteavsdk.so needs Android's libandroid, liblog, libOpenSLES, libGLESv2…) can't
 * load on the host JVM. It keeps the listeners the app adds and the room it enters; the other party
 * entering or leaving the room is delivered to those listeners only when a test says so.
 */
@Implements(className = "com.tencent.liteav.trtc.TRTCCloudImpl", isInAndroidSdk = false)
public class ShadowTRTCCloudImpl {

    private static final List<TRTCCloudListener> LISTENERS = new ArrayList<>();
    private static TRTCCloudDef.TRTCParams room;

    @Implementation
    protected void addListener(TRTCCloudListener listener) {
        LISTENERS.add(listener);
    }

    @Implementation
    protected void removeListener(TRTCCloudListener listener) {
        LISTENERS.remove(listener);
    }

    @Implementation
    protected void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
    }

    @Implementation
    protected void exitRoom() {
        room = null;
    }

    /** The room the app is in, or null. */
    public static TRTCCloudDef.TRTCParams room() {
        return room;
    }

    /** The other party enters the room the app is in. */
    public static void remoteEnters(String userId) {
        for (TRTCCloudListener l : new ArrayList<>(LISTENERS)) {
            l.onRemoteUserEnterRoom(userId);
        }
    }
}
