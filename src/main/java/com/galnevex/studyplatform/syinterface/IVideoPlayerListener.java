/*
 * Player event callbacks are declared, where onError and onInfo take two int codes and return a
 * boolean to their caller.
 */
package com.galnevex.studyplatform.syinterface;

public interface IVideoPlayerListener {

    public boolean onError(int what, int extra);

    public boolean onInfo(int what, int extra);

    public void onCompletion();

    public void onPrepared();
}
