/*
 * Callbacks deliver an UpdateAppVersion with an isForce flag, progress as current and total byte
 * counts plus a done flag, and the finished File.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.UpdateAppVersion;

import java.io.File;

public interface ISettingView {
    void onCheckAppUpdate(UpdateAppVersion upInfo, boolean isForce);

    void onLoading(long currentBytes, long contentLength, boolean done);

    void onUpApkonSuccess(File file);
}
