/*
 * Callback a player view implements to begin playing from a given URL.
 */
package com.galnevex.studyplatform.syinterface;

public interface IVodPlayerActivity {

    void onStartVodPlay(String url);
}
