// Stand-in for the small-class SDK MQTT message handler ClassStatusHelper: MqttManager hands each
// arrived message to handleMessage, which passes it on as a courseware message.
package com.bokecc.sskt.base.mqtt;

public abstract class ClassStatusHelper {

    public void handleMessage(String message) {
        onCoursewareMessage(message);
    }

    public abstract void onCoursewareMessage(String message);

    public abstract void onError(int errorCode, String message);
}
