// Stand-in for the CC live SDK's online teacher (com.bokecc.sdk.mobile.live.pojo.TeacherInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.pojo;

public class TeacherInfo {
    public void setId(String id) {
    }

    public void setName(String name) {
    }

    public void setRole(String role) {
    }
}
