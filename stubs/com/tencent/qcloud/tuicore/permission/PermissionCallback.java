// Stand-in for TUICore's PermissionCallback (com.tencent.qcloud.tuicore.permission): the answer
// to a permission check.
package com.tencent.qcloud.tuicore.permission;

public abstract class PermissionCallback {

    public abstract void onGranted();

    public void onDenied() {
    }
}
