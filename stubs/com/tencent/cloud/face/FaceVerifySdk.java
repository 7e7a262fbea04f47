// Stand-in for Tencent Cloud's face-verification SDK (not in the tree, not served): the live face
// check against an identity can't be had here. Every check answers "not verified", unless a test
// has set the answer with setNextResult; the answer comes on the main thread.
package com.tencent.cloud.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FaceVerifySdk {

    public interface ResultListener {
        void onResult(boolean verified, String orderNo);
    }

    private static volatile boolean nextResult;

    /** For tests: the answer of the following checks. */
    public static void setNextResult(boolean verified) {
        nextResult = verified;
    }

    /** Runs the check for the face id the server issued for this order. */
    public static void startVerify(Context context, String faceId, final String orderNo, final ResultListener listener) {
        final boolean verified = nextResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(verified, orderNo);
            }
        });
    }
}
