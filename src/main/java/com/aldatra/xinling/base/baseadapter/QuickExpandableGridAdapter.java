/*
 * Expandable list in which each group has a single child row: a non-scrolling grid of all that
 * group's items. Group rows go through BaseAdapterHelper and convertGroupView. The child row is
 * rebuilt on every getChildView as a three-column grid backed by an anonymous QuickAdapter, which
 * passes each cell to convertChildView. groups and childs are kept by reference and matched by
 * index, so childs needs an entry for every group.
 */
package com.aldatra.xinling.base.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;

import com.aldatra.xinling.base.view.GridViewNoScroll;

import java.util.List;

/**
 * 可展开列表，每个分组下用一个网格显示全部子项：子类在 convertGroupView / convertChildView 中填数据，
 * 点击网格中的子项回调 onChildItemClick(分组位置, 子项位置)。
 */
public abstract class QuickExpandableGridAdapter<G, C> extends BaseExpandableListAdapter {

    private static final int NUM_COLUMNS = 3;

    protected final Context context;

    private final int groupLayoutId;

    private final int childLayoutId;

    protected final List<G> groups;

    protected final List<List<C>> childs;

    public QuickExpandableGridAdapter(Context context, int groupLayoutId, int childLayoutId, List<G> groups, List<List<C>> childs) {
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

    /** 每个分组只有一行：子项网格 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 1 whatever the group holds. For example, a group with 7 items still has one
        // child: a grid of 3 rows holding 3, 3 and 1 cells.
        return 1;
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public List<C> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole item list and ignores childPosition, because the single child
        // is the grid.
        return childs.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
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
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is not reused: a new grid and a new adapter are built each time the child
        // row is requested.
        GridViewNoScroll gridView = new GridViewNoScroll(context);
        gridView.setNumColumns(NUM_COLUMNS);
        gridView.setAdapter(new QuickAdapter<C>(context, childLayoutId, childs.get(groupPosition)) {
            @Override
            protected void convert(BaseAdapterHelper helper, C item) {
                convertChildView(helper, item);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the cell index inside the grid and is reported as childPosition.
                // groupPosition is captured from the enclosing getChildView call.
                onChildItemClick(parent, view, groupPosition, position, id);
            }
        });
        return gridView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False, so the list does not treat the grid row as a clickable child. Cell clicks go
        // through the grid's own item listener instead.
        return false;
    }

    protected abstract void convertGroupView(BaseAdapterHelper helper, G item);

    protected abstract void convertChildView(BaseAdapterHelper helper, C item);

    protected abstract void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id);
}
