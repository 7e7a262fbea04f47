package com.galnevex.studyplatform.component.coursedetail.items;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.component.coursedetail.ViewType;
import com.galnevex.studyplatform.component.coursedetail.model.PageVO;

import java.util.List;

/**
 * List item for the tabbed pager of the course detail, using the TYPE_PAGER view type.
 */
public class PageItem implements AdapterItem<List<PageVO>> {
    private final List<PageVO> pages;

    public PageItem(List<PageVO> pages) {
        // The list is kept as given. PagerViewHolder skips rebinding when it gets the same list
        // instance.
        this.pages = pages;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_PAGER;
    }

    @Override
    public List<PageVO> getDataModel() {
        return pages;
    }
}
