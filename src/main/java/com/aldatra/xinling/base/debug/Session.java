/*
 * Data holder for one log session: session id, timestamp and version as strings, plus nested
 * Device and UserInfo objects. The nested objects are held by reference, so changing a Device
 * after setDevice also changes what this session returns.
 */
package com.aldatra.xinling.base.debug;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * 日志会话信息：会话 id、时间、版本、设备与用户。
 */
public class Session extends AbstractModel {

    private String sid;

    private String ts;

    private String version;

    private Device device;

    private UserInfo user;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
