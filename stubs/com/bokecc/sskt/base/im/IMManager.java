// Stand-in for the small-class SDK IM client (com.bokecc.sskt.base.im.IMManager). The room's IM server
// is not part of this build: connect and a send with a callback answer that no IM connection could be
// made; the listeners are kept until release.
package com.bokecc.sskt.base.im;

import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.im.listener.CCSocketListener;
import com.bokecc.sskt.base.im.request.IMCallback;
import com.bokecc.sskt.base.im.request.IMCallback2;
import com.bokecc.sskt.base.im.request.ResultCallback;

import org.json.JSONArray;

public class IMManager {

    private static final int NOT_CONNECTED = -1;
    private static final String NOT_CONNECTED_MSG = "IM server not reachable";
    private static IMManager instance;

    private ResultCallback messageCallback;
    private CCSocketListener socketListener;
    private CCPracticeListener practiceListener;
    private CCLitterBoardEventListener litterBoardEventListener;

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public void connect(String token, String userId, String userName, String avatar, String channel, String action,
                        JSONArray topics, IMCallback2 callback) {
        if (socketListener != null) {
            socketListener.onDisconnect();
        }
        if (callback != null) {
            callback.onFailure(NOT_CONNECTED, NOT_CONNECTED_MSG);
        }
    }

    public void sendMessage(String message, IMCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_CONNECTED, NOT_CONNECTED_MSG);
        }
    }

    public void sendMessage(String header, String body) {
    }

    public void setMessageCallback(ResultCallback callback) {
        this.messageCallback = callback;
    }

    public void setSocketListener(CCSocketListener listener) {
        this.socketListener = listener;
    }

    public void setPracticeListener(CCPracticeListener listener) {
        this.practiceListener = listener;
    }

    public void setLitterBoardEventListener(CCLitterBoardEventListener listener) {
        this.litterBoardEventListener = listener;
    }

    public void release() {
        messageCallback = null;
        socketListener = null;
        practiceListener = null;
        litterBoardEventListener = null;
    }
}
