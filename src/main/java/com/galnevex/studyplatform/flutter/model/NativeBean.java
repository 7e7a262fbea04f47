/*
 * Holds seven string fields with setters and no getters. Because nothing reads them back, the JSON
 * has to be built from the fields themselves, so renaming a field changes the key the Flutter side
 * receives.
 */
package com.galnevex.studyplatform.flutter.model;

/** The app and user facts the Flutter pages ask for (getUserInfo), sent as JSON. */
public class NativeBean {
    private String versionName;
    /**
     * Kept as a String like the other fields, not as the platform's integer version code.
     */
    private String versionCode;
    private String platform;
    private String deviceName;
    private String systemVersion;
    private String token;
    private String userid;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
