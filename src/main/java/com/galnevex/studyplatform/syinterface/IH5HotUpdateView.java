/*
 * Declares one no-argument callback for updating H5 resources when needed.
 */
package com.galnevex.studyplatform.syinterface;

public interface IH5HotUpdateView {
    /**
     * 按需更新H5资源
     */
    void onUpdateH5IfNeeded();
}
