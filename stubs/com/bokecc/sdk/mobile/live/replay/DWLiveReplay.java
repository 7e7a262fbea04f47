// Stand-in for the CC live SDK's replay entry class (com.bokecc.sdk.mobile.live.replay.DWLiveReplay),
// written from its callers: the SDK's ReplayManager (which extends it and overrides its public
// methods) and the app's replay screens. The replay cloud is not rebuilt: getInstance() hands out
// this plain stand-in. Login answers through its listener with the replay the app asked for; the
// position and speed the app sets are kept; the recorded chat, Q&A and pages are empty.
package com.bokecc.sdk.mobile.live.replay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.model.ItemV1;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.stream.ali.CCBasePlayer;

import org.json.JSONException;
import org.json.JSONObject;


public class DWLiveReplay implements IDocClient {

    public enum PlayMode {
        PLAY_MODE_TYEP_AUDIO,
        PLAY_MODE_TYEP_VIDEO
    }

    public enum Audio {
        HAVE_AUDIO_LINE_TURE,
        HAVE_AUDIO_LINE_FALSE
    }

    private static DWLiveReplay instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private DocView docView;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private long position;
    private float speed = 1f;
    private boolean playing;

    protected DWLiveReplay() {
    }

    public static synchronized DWLiveReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveReplay();
        }
        return instance;
    }

    public void startLogin(ReplayLoginInfo replayLoginInfo, final DWLiveReplayLoginListener loginListener) {
        ObjectHelper.requireNonNull(replayLoginInfo, "replayLoginInfo can't be null");
        ObjectHelper.requireNonNull(loginListener, "replayLoginListener can't be null");
        if (TextUtils.isEmpty(replayLoginInfo.getRoomId()) || TextUtils.isEmpty(replayLoginInfo.getUserId())) {
            main.post(() -> loginListener.onException(
                    new DWLiveException(ErrorCode.LOGIN_FAILED, "roomId or userId is empty")));
            return;
        }
        try {
            roomInfo = new RoomInfo(new JSONObject().put("id", replayLoginInfo.getRoomId()).put("name", ""));
            templateInfo = new TemplateInfo(new JSONObject().put("type", "5").put("chatView", "1")
                    .put("pdfView", "1").put("qaView", "1"));
            viewer = new Viewer(new JSONObject().put("name", replayLoginInfo.getViewerName()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> {
            loginListener.onLogin(templateInfo);
            loginListener.onLogin(templateInfo, viewer.getMarquee());
            loginListener.onLogin(templateInfo, viewer);
        });
    }

    public void setReplayDocView(DocView docView) {
        this.docView = docView;
    }

    public void start(Context appContext) {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void onDestroy() {
        playing = false;
        docView = null;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void setLastPosition(long pos) {
        this.position = pos;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void disableVideo() {
    }

    public CCBasePlayer.CCPlayerStatus getPlayStatus() {
        return playing ? CCBasePlayer.CCPlayerStatus.PLAYING : CCBasePlayer.CCPlayerStatus.PAUSEED;
    }

    public void changeLine(int num, ReplayChangeSourceListener listener) {
    }

    public void changeQuality(int quality, ReplayChangeSourceListener listener) {
    }

    public void changePlayMode(PlayMode playMode, ReplayChangeSourceListener listener) {
    }

    public void setVideoType(CCBasePlayer.VideoType videoType) {
    }

    public void setAntiRecordScreen(Activity activity) {
    }

    public void setChannel(int channel) {
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (docView != null) docView.onSetDocScaleType(scaleType);
    }

    public void changeDocBackgroundColor(String color) {
    }

    public void docLoadingReset() {
    }

    public void onNetWorkChange(ItemV1 eventItem) {
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public RecordInfo getRecordInfo() {
        return null;
    }

    public ReplayLiveInfo getReplayLiveInfo() {
        return null;
    }

    public void getPracticeInformation(String liveId, String problemId) {
    }

    public void reloadPageChange(BaseCallback<String> callback) {
        if (callback != null) main.post(() -> callback.onError("replay service unreachable"));
    }

    @Override
    public void setDocListener(DocListener docListener) {
    }

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        return null;
    }

    @Override
    public void onDocPageChange(String docId, String docName, int width, int height, int pageNum, int totalPage) {
    }

    @Override
    public boolean isEnableX5() {
        return false;
    }

    @Override
    public boolean loadDpAuto() {
        return false;
    }

    @Override
    public SceneType getSceneType() {
        return SceneType.REPLAY;
    }
}
