/*
 * Declares callbacks that bind chapter data in two shapes, tree Node items with a title or
 * ChapterTreeItem items, plus a no-argument refresh notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import java.util.List;

public interface IChapterListFragment {
    /**
     * 将数据绑定到tableview
     *
     * @param nodeList
     * @param title
     */
    void onChapterList(List<Node> nodeList, String title);

    /**
     * 将数据绑定到tableview
     *
     * @param nodeList
     */
    void onChapterLists(List<ChapterTreeItem> nodeList);

    /**
     * 刷新数据
     */
    void onChapterListUpdate();
}
