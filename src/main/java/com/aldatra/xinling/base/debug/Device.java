/*
 * Data holder for the device part of a log Session: platform, OS version, device model and
 * network, all plain strings. The snake_case field names are repeated in the accessor names, so
 * renaming a field also means renaming its getter and setter.
 */
package com.aldatra.xinling.base.debug;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * 日志会话中的设备信息。
 */
public class Device extends AbstractModel {

    private String platform;

    private String os_version;

    private String device_model;

    private String network;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
