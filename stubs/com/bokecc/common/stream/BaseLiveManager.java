// Stand-in for the CC SDK's media-engine base (com.bokecc.common.stream.BaseLiveManager), written from
// the small-class room client. No audio/video engine is part of this build: init reports to the
// callback that the engine could not start, joining a channel and publishing report failure, views
// are not created (null), the camera cannot be switched (false) and the media player has no media (0 ms).
package com.bokecc.common.stream;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.stream.bean.CCStream;

public abstract class BaseLiveManager {

    protected static final int ENGINE_UNAVAILABLE = -1;

    protected final Context context;
    protected final CCStreamInfo streamInfo;
    public final CCStreamCallback liveManagerListener;

    protected BaseLiveManager(Context context, CCStreamInfo streamInfo, CCStreamCallback liveManagerListener) {
        this.context = context;
        this.streamInfo = streamInfo;
        this.liveManagerListener = liveManagerListener;
    }

    public void init() {
        if (liveManagerListener != null) {
            liveManagerListener.onInitFailure(ENGINE_UNAVAILABLE);
        }
    }

    public void joinChannel() {
        if (liveManagerListener != null) {
            liveManagerListener.onJoinFailure(ENGINE_UNAVAILABLE);
        }
    }

    public void leaveChannel() {
    }

    public void destroy() {
    }

    public String getStreamId() {
        return null;
    }

    public void startPublish() {
        if (liveManagerListener != null) {
            liveManagerListener.onPublishFailure(getStreamId(), ENGINE_UNAVAILABLE, "no media engine");
        }
    }

    public void stopPublish() {
    }

    public SurfaceView startPreview(Context context, int renderMode) {
        return null;
    }

    public View startPreview2(Context context, int renderMode) {
        return null;
    }

    public void stopPreview() {
    }

    public SurfaceView setupRemoteVideo(Context context, CCStream stream, int renderMode, boolean mirror) {
        return null;
    }

    public View setupRemoteVideo2(Context context, CCStream stream, int renderMode, boolean mirror) {
        return null;
    }

    public void stopRemoteVideo(CCStream stream) {
    }

    public void setRemoteVideoStream(String userId, int streamType) {
    }

    public void muteRemoteAudioStream(CCStream stream, boolean mute) {
    }

    public void muteRemoteVideoStream(CCStream stream, boolean mute) {
    }

    public void enableLocalAudio(boolean enable) {
    }

    public void enableLocalVideo(boolean enable) {
    }

    public void enableDualStreamMode(boolean enable) {
    }

    public void setResolution(int resolution, boolean isVideoRenderPortrait) {
    }

    public void setAppOrientation(int orientation) {
    }

    public boolean setCameraType(boolean front) {
        return false;
    }

    public boolean switchCamera() {
        return false;
    }

    public void setLocalVideoMirrorMode(boolean mirror) {
    }

    public void setVideoMirrorMode(int mode) {
    }

    public void setViewCorner(View view, int corner) {
    }

    public void rotateView(View view, int corner, int rotation, int degree) {
    }

    public void startPlay(View view, String url, boolean autoPlay, CCStreamPlayerCallback callback) {
    }

    public void stopPlay() {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void closePlayer() {
    }

    public void seekToPlayer(long position) {
    }

    public void setVolume(int volume) {
    }

    public long mediaPlayerDuration() {
        return 0;
    }

    public long mediaPlayerCurrentPosition() {
        return 0;
    }
}
