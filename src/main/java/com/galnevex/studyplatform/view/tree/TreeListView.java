/*
 * ListView holding a TreeModel built from root nodes. setDataRootList replaces the model, and
 * getDisplayListNode expects it to have run first, since it reads that model's visible list.
 */
package com.galnevex.studyplatform.view.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

/**
 * ListView showing a tree of Nodes.
 */
public class TreeListView extends ListView {
    private TreeModel treeModel;

    public TreeListView(Context context) {
        super(context);
    }

    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataRootList(List<Node> list) {
        treeModel = new TreeModel(list);
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public List<Node> getDisplayListNode() {
        return treeModel.getDisplayData();
    }
}
