/*
 * ListView that measures every row of a TreeModel, so it takes its full height inside a scrolling
 * parent.
 */
package com.galnevex.studyplatform.view.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

/**
 * ListView showing a tree of Nodes at its full height, for use inside a scrolling parent.
 */
public class TreeListNotScrollView extends ListView {
    private TreeModel treeModel;

    public TreeListNotScrollView(Context context) {
        super(context);
    }

    public TreeListNotScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRootNode(List<Node> list) {
        treeModel = new TreeModel(list);
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * The adapter keeps the model current at this call, so setRootNode must come first. A later
     * setRootNode makes a new model that the adapter does not see.
     */
    public void setAdapter(AbstractTreeAdapter adapter) {
        adapter.setTreeModel(treeModel);
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, that is 536870911, the largest size the 30 size
        // bits of a MeasureSpec hold, makes ListView measure all rows instead of stopping at the
        // parent's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
