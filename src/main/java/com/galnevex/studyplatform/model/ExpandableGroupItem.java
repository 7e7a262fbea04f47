/*
 * Bean for a group header of an expandable list: a title and a count. The count is text, so it is
 * shown as given and not summed.
 */
package com.galnevex.studyplatform.model;

/**
 * 可展开列表的分组：标题与数量文字。
 */
public class ExpandableGroupItem extends AbstractModel {

    private String title;

    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The only constructor takes both values, so a group is always made with its title and count.
     */
    public ExpandableGroupItem(String title, String count) {
        this.title = title;
        this.count = count;
    }
}
