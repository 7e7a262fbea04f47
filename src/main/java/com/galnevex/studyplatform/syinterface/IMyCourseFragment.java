/*
 * Callbacks deliver banners, a ChapterTreeItem list for a course id, a LastStudyChapter record and
 * two count values. The counts arrive as strings, so any arithmetic on them needs parsing first.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import java.util.List;

public interface IMyCourseFragment {

    public void onBannerList(List<BannerModel> data);

    void onGetChapterVideoList(List<ChapterTreeItem> itemList, String courseId);

    void onGetCourseNumber(String size, String now);

    void onGetLearnHistory(LastStudyChapter lastStudyChapter);
}
