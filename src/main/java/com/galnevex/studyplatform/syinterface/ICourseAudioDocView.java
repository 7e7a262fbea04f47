/*
 * Declares one callback that delivers an audio's document as a String.
 */
package com.galnevex.studyplatform.syinterface;

public interface ICourseAudioDocView {
    /**
     * 获取音频文档
     *
     * @param doc
     */
    void onGetDoc(String doc);
}
