// Stand-in for the small-class SDK document message session (com.bokecc.sskt.base.mq.ClassroomSession).
// The room's message server is not part of this build, so no session is opened and nothing is sent;
// the listener is kept until release.
package com.bokecc.sskt.base.mq;

public class ClassroomSession {

    private static ClassroomSession instance;

    private DocSocketListener listener;

    public static synchronized ClassroomSession getInstance() {
        if (instance == null) {
            instance = new ClassroomSession();
        }
        return instance;
    }

    public void connect(String server, String roomId, String token, DocSocketListener listener) {
        this.listener = listener;
    }

    public void sendMessage(String roomId, String message) {
    }

    public void release() {
        listener = null;
    }
}
