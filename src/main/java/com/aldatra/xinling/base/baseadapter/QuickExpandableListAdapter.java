/*
 * Expandable list adapter with one layout for group rows and one for child rows, both inflated and
 * recycled through BaseAdapterHelper. groups and childs are kept by reference and read by index:
 * childs.get(g) holds the children of groups.get(g), so both lists must stay the same length. The
 * subclass fills rows in convertGroupView and convertChildView.
 */
package com.aldatra.xinling.base.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可展开列表的适配器：分组与子项各用一个布局，子类在 convertGroupView / convertChildView 中填数据。
 */
public abstract class QuickExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    protected final Context context;

    private final int groupLayoutId;

    private final int childLayoutId;

    protected final List<G> groups;

    protected final List<List<C>> childs;

    public QuickExpandableListAdapter(Context context, int groupLayoutId, int childLayoutId, List<G> groups, List<List<C>> childs) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.groups = groups;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads childs at the group's index, so a group without a matching entry throws
        // IndexOutOfBoundsException.
        return childs.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
        // to track rows across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, groupLayoutId, groupPosition);
        convertGroupView(helper, getGroup(groupPosition));
        return helper.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The helper's position is the index within the group, not the flattened list position.
        // For example, the third child of the second group gets 2.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, childLayoutId, childPosition);
        convertChildView(helper, getChild(groupPosition, childPosition));
        return helper.getView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True, so child clicks reach the list's child click listener.
        return true;
    }

    protected abstract void convertGroupView(BaseAdapterHelper helper, G item);

    protected abstract void convertChildView(BaseAdapterHelper helper, C item);
}
