// Stand-in for the CC live SDK's replay entry class (com.bokecc.sdk.mobile.live.replay.DWLiveReplay),
// written from its callers: the SDK's ReplayManager (which extends it and overrides its public
// methods) and the app's replay screens. The replay cloud is not rebuilt: getInstance() hands out
// this plain stand-in. Login answers through its listener with the replay the app asked for; the
// speed the app sets is kept; the recorded chat, Q&A and pages are empty.
package com.bokecc.sdk.mobile.live.replay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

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
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;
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

    /**
     * Unlike the SDK, which logs in with its server, this stub only checks that roomId and userId
     * are set and then reports a local room, template and viewer.
     */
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

    // No recorded pages without the replay cloud, so the document view is left as the app made it.
    public void setReplayDocView(DocView docView) {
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
    }

    /**
     * The SDK moves playback here; this stub ignores the position, and getDuration gives 0.
     */
    public void seekTo(int position) {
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

    public void setAntiRecordScreen(Activity activity) {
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

    public void getPracticeInformation(String liveId, String problemId) {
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
