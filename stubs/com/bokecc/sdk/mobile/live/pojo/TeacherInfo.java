// Stand-in for the CC live SDK's TeacherInfo (com.bokecc.sdk.mobile.live.pojo.TeacherInfo): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class TeacherInfo {
    private String id;
    private String name;
    private String role;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
