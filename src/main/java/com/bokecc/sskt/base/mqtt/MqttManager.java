/*
 * Keeps one process-wide MQTT client that connects over TLS on a background thread, subscribes to
 * a receive topic and publishes JSON strings to a send topic. connect stores both topics and the
 * ClassStatusHelper, then createConnection builds the options and client off the calling thread,
 * reporting failures through listener.onError. After the broker confirms a connection, the shared
 * callback subscribes, and each arriving payload goes to listener.handleMessage as a string.
 * publish and disconnect use the client field that the background thread sets, so they do nothing
 * until that attempt has finished.
 */
package com.bokecc.sskt.base.mqtt;

import com.bokecc.common.utils.Tools;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/*
 * mqtt连接管理类
 */
public class MqttManager {
    private final String TAG = "d";
    private static MqttManager instance;
    /**
     * QoS 2 asks the broker for exactly-once delivery, used both for the subscription and for
     * every publish.
     */
    private final int qos = 2;
    private MqttClient client;
    private MqttConnectOptions connectOptions;
    private ClassStatusHelper listener;
    private String subscribeTopic; // 服务器端-->设备端的 topic
    private String publishTopic; // 设备端-->服务器端-->的 topic
    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    public void connect(String publishTopic, String subscribeTopic, String mqSendUrl, String username, String password, ClassStatusHelper listener) {
        this.listener = listener;
        this.publishTopic = publishTopic;
        this.subscribeTopic = subscribeTopic;
        createConnection(mqSendUrl, username, password);
    }

    private void createConnection(final String mqSendUrl, final String username, final String password) {
        final String clientId = getClientId();
        Tools.log(TAG, "createConnect?mqSendUrl=" + mqSendUrl + "&username=" + username + "&clientId="
                + clientId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmpDir = System.getProperty("java.io.tmpdir");
                    MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);
                    // Port 8883 with the ssl scheme makes Paho open a TLS connection to the given
                    // host.
                    String server = "ssl://" + mqSendUrl + ":8883";
                    connectOptions = new MqttConnectOptions();
                    // With a clean session the broker keeps no subscriptions across connections,
                    // which is why connectComplete re-subscribes after each automatic reconnect.
                    connectOptions.setCleanSession(true);
                    connectOptions.setAutomaticReconnect(true);
                    connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                    connectOptions.setConnectionTimeout(30);
                    connectOptions.setKeepAliveInterval(30);
                    connectOptions.setUserName(username);
                    // A null password throws here; the catch below reports it, like any connect
                    // failure, as onError(-1, message).
                    connectOptions.setPassword(password.toCharArray());
                    client = new MqttClient(server, clientId, dataStore);
                    client.setCallback(callback);
                    client.connect(connectOptions);

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(-1, "" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * MQTT消息监听回调
     */
    private MqttCallbackExtended callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                // Runs for the first connection and for every automatic reconnect, restoring the
                // subscription; a failure is only printed.
                client.subscribe(subscribeTopic, qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Tools.log(TAG, cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                Tools.log(TAG, "messageArrived?topic=" + topic + "&message=" + message);
                // The payload bytes are decoded with the platform default charset, matching
                // getBytes in publish.
                String jsonData = new String(message.getPayload());
                listener.handleMessage(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Tools.log(TAG, "deliveryComplete?token=" + token);
        }
    };

    private String getClientId() {
        return "GID_hdb_class@@@Android_" + System.currentTimeMillis() + Tools.getRandom(6);
    }


    public boolean publish(String jsonData) {
        try {
            Tools.log(TAG, "publish?jsonData=" + jsonData);
            // Returns false without queuing when the client is not yet created or not connected,
            // for example right after connect while the background thread is still working.
            if (client != null && client.isConnected()) {
                client.publish(publishTopic, jsonData.getBytes(), qos, false);
                return true;
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void disconnect() {
        // Disconnecting on a new thread means this returns before the client has actually
        // disconnected.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null&& client.isConnected()) {
                        client.disconnect();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
