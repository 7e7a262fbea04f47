// Stand-in for the CC SDK's media stream description (com.bokecc.stream.bean.CCStream): whose stream it
// is and what it carries, as the engines and the room clients set them. The views handed to it are
// not kept: nothing in this build reads them back.
package com.bokecc.stream.bean;

import android.view.SurfaceView;
import android.view.View;

public class CCStream {
    private String streamId;
    private String userid;
    private int userInfo;
    private int role;
    private int template;
    private boolean hasVideo;
    private boolean hasAudio;
    private boolean screenStream;
    private boolean hasImprove;
    private boolean interCutVideo;
    private boolean interCutAudio;
    private boolean remoteIsLocal;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }

    public int getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(int userInfo) {
        this.userInfo = userInfo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getTemplate() {
        return template;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isScreenStream() {
        return screenStream;
    }

    public void setScreenStream(boolean screenStream) {
        this.screenStream = screenStream;
    }

    public boolean getHasImprove() {
        return hasImprove;
    }

    public void setHasImprove(boolean hasImprove) {
        this.hasImprove = hasImprove;
    }

    public boolean isInterCutVideo() {
        return interCutVideo;
    }

    public void setInterCutVideo(boolean interCutVideo) {
        this.interCutVideo = interCutVideo;
    }

    public boolean isInterCutAudio() {
        return interCutAudio;
    }

    public void setInterCutAudio(boolean interCutAudio) {
        this.interCutAudio = interCutAudio;
    }

    public boolean isRemoteIsLocal() {
        return remoteIsLocal;
    }

    public void setRemoteIsLocal(boolean remoteIsLocal) {
        this.remoteIsLocal = remoteIsLocal;
    }

    public void setView(View view) {
    }

    public void setSurfaceView(SurfaceView surfaceView) {
    }

    public void detach() {
    }
}
