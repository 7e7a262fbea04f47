/*
 * Two callbacks for a download choice, each told whether the update is forced.
 */
package com.galnevex.studyplatform.activity.user.interfaces;

public interface UpApkLinstener {

    void onDownClickLinstener(boolean forceUpdate);

    void onNoDownClickLinstener(boolean forceUpdate);

}
