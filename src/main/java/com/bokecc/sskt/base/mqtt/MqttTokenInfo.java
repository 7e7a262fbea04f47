/*
 * Holds MQTT connection settings and an im token read from a JSON object, with plain getters and
 * setters for each value. The constructor pulls mqtt_server and im_token from the top level, and
 * the two topic names, username and password from the nested token object.
 */
package com.bokecc.sskt.base.mqtt;

import org.json.JSONObject;

public class MqttTokenInfo
{
    private String mqttServer;
    private String toFrontend;
    private String toBackend;
    private String username;
    private String password;
    private String imToken;

    public MqttTokenInfo(JSONObject json)
    {
        try
        {
            this.mqttServer = json.optString("mqtt_server");

            // When token is absent the four nested fields stay null, whereas optString gives an
            // empty string for a missing key.
            JSONObject tokenJson = json.optJSONObject("token");
            if(tokenJson!=null){
                this.toBackend = tokenJson.optString("to_backend");
                this.toFrontend = tokenJson.optString("to_frontend");
                this.username = tokenJson.optString("username");
                this.password = tokenJson.optString("password");
            }

            this.imToken = json.optString("im_token");

        }
        catch (Exception e)
        {
            // A null json argument ends up here, leaving every field null.
            e.printStackTrace();
        }
    }

    public String getMqttServer() {
        return mqttServer;
    }

    public void setMqttServer(String mqttServer) {
        this.mqttServer = mqttServer;
    }

    public String getToBackend() {
        return toBackend;
    }

    public void setToBackend(String toBackend) {
        this.toBackend = toBackend;
    }

    public String getToFrontend() {
        return toFrontend;
    }

    public void setToFrontend(String toFrontend) {
        this.toFrontend = toFrontend;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
