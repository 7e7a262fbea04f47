/*
 * Describes one remote stream the client pulls: the owning user's ids, name and role, the CCStream
 * that carries the media, and permission flags for audio, video, drawing, teacher setup and lock,
 * all kept as plain values. Only detach() and getStreamId() reach into the wrapped CCStream. Each
 * first asks PatchProxy with the shared static changeQuickRedirect and uses its result when it
 * reports the call supported. Both treat a missing stream as a no-op, so setRemoteStream must run
 * before either has an effect.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;

/**
 * 拉流对象
 */
public class SubscribeRemoteStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    //用户id
    private String mUserId;
    /**
     * Stored and returned independently of mUserId; neither accessor pair touches the other field.
     */
    private String mUserId2;
    //用户角色
    private int mUserRole;
    //用户名
    private String mUserName;
    //拉流配置
    private CCStream mRemoteStream;
    //是否允许音频
    private boolean isAllowAudio;
    //是否允许视频
    private boolean isAllowVideo;
    //是否允许画笔
    private boolean isAllowDraw;
    //是否是老师
    private boolean isSetupTeacher;
    //是否禁麦
    private boolean isLock;

    /**
     * Plain flag set through setLowStream; nothing in this class changes the stream based on it.
     */
    private boolean isLowStream;

    public String getUserId2() {
        return mUserId2;
    }

    public void setUserId2(String mUserId2) {
        this.mUserId2 = mUserId2;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int mUserRole) {
        this.mUserRole = mUserRole;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public CCStream getRemoteStream() {
        return mRemoteStream;
    }

    public void setRemoteStream(CCStream mRemoteStream) {
        this.mRemoteStream = mRemoteStream;
    }

    public boolean isAllowAudio() {
        return isAllowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        isAllowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return isAllowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        isAllowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return isAllowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        isAllowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return isSetupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        isSetupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void attach(SurfaceView view) throws StreamException {
    }

    public void detach(SurfaceView view) throws StreamException {
    }

    public void detach() throws StreamException {
        // Gives the patch hook first say; when it reports the call supported, the local detach is
        // skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], void.class).isSupported) {
            return;
        }
        // With no stream set there is nothing to release, so the call returns without error.
        if (mRemoteStream == null) {
            return;
        }
        mRemoteStream.detach();
    }

    public String getStreamId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 691, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null when setRemoteStream has not been called or was given null; otherwise the id comes
        // from the wrapped stream.
        if (mRemoteStream == null) {
            return null;
        }
        return mRemoteStream.getStreamId();
    }

    public boolean isLowStream() {
        return isLowStream;
    }

    public void setLowStream(boolean isLowStream) {
        this.isLowStream = isLowStream;
    }

    public boolean isLocalCameraStream() {
        return false;
    }
}
