/*
 * Declares audio playback callbacks; only onPrepared carries data, a long duration and the loaded
 * ChapterTreeItem.
 */
package com.galnevex.studyplatform.syinterface;

import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

public interface AudioCallBack {

    void onPrepared( long duration,ChapterTreeItem playedChapter);

    void onPrepare();

    void onComplete();

    void onError();
}
