// Stand-in for the Aliyun player's interface (com.aliyun.player.IPlayer; the Aliyun player SDK is not
// served): the scale modes and the listener types CCAliPlayer registers.
package com.aliyun.player;

public interface IPlayer {

    enum ScaleMode {
        SCALE_TO_FILL,
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * The real SDK passes an ErrorInfo object to onError, not a String.
     */
    interface OnErrorListener {
        void onError(String message);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    /**
     * The real SDK passes an InfoBean to onInfo, not a code and a value.
     */
    interface OnInfoListener {
        void onInfo(int code, long value);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSubtitleDisplayListener {
        void onSubtitleShow(int trackIndex, long id, String data);

        void onSubtitleHide(int trackIndex, long id);
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(int trackIndex);

        void onChangedFail(int trackIndex, String message);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnSnapShotListener {
        void onSnapShot(android.graphics.Bitmap bitmap, int width, int height);
    }
}
