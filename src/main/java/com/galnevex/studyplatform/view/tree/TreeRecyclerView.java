package com.galnevex.studyplatform.view.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

/**
 * RecyclerView showing a tree of Nodes: a tap expands or collapses the row and is then passed to
 * the item click listener.
 */
public class TreeRecyclerView extends RecyclerView {
    private TreeModel treeModel;
    private OnTreeItemClickListener onItemClickListener;

    public interface OnTreeItemClickListener {
        void onItemClick(View view, Node node, int position);
    }

    public TreeRecyclerView(Context context) {
        super(context);
    }

    public TreeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Load the nodes (setRootNode) first: the adapter gets the model current at this call. */
    public void setAdapter(AbstractTreeRecyclerAdapter adapter) {
        adapter.setTreeModel(treeModel);
        adapter.setListener((view, node, position) -> {
            // The node is toggled before the outside listener runs, so that listener sees the new
            // expand state. The position stays valid: only the node's descendants, which follow it
            // in the list, appear or vanish.
            adapter.ExpandOrCollapse(position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, node, position);
            }
        });
        super.setAdapter(adapter);
    }

    public void setRootNode(List<Node> list) {
        // Replaces the model. An adapter already set keeps the old one until setAdapter is called
        // again.
        treeModel = new TreeModel(list);
    }

    public void setOnItemClickListener(OnTreeItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public List<Node> getDisplayListNode() {
        // Throws before setRootNode, while treeModel is null.
        return treeModel.getDisplayData();
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }
}
