// Stand-in for the CC live SDK's playback statistics reporter
// (com.bokecc.sdk.mobile.live.common.util.report.PlayInfoReporter). The statistics service is not
// rebuilt: each report goes to the device log.
package com.bokecc.sdk.mobile.live.common.util.report;

import android.util.Log;

public class PlayInfoReporter {

    private static final String TAG = "PlayInfoReporter";

    public static void reportPlayInfo(String userName, String userId, String liveId, String upId, String adminId) {
        Log.d(TAG, "play " + userId + " " + liveId);
    }

    public static void reportPlayInfo(String userName, String userId, String liveId, String upId, String adminId, boolean success) {
        Log.d(TAG, "play " + userId + " " + liveId + " success=" + success);
    }

    public static void reportBuffer(String userName, String userId, String liveId, String upId, String adminId,
                                    double bufferSpeed, int bufferCount) {
        Log.d(TAG, "buffer " + liveId + " speed=" + bufferSpeed + " count=" + bufferCount);
    }

    public static void report(String userId, String roomId, String sessionId, String liveId, String viewerId) {
        Log.d(TAG, "live " + roomId + " " + liveId);
    }

    public static void markPrepared(String roomId, String userId, String sessionId) {
        Log.d(TAG, "prepared " + roomId);
    }

    public static void reportPrepared(String roomId, String userId, String sessionId, boolean success) {
        Log.d(TAG, "prepared " + roomId + " success=" + success);
    }
}
