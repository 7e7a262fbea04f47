// Stand-in for the CC SDK's player listener (com.bokecc.stream.ali.CCPlayerListener): what a
// CCBasePlayer reports.
package com.bokecc.stream.ali;

public interface CCPlayerListener {

    void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status);

    void onPlayerError(CCBasePlayer.CCPlayerError error, String message);

    void onVideoSizeChanged(int width, int height);
}
