package com.galnevex.studyplatform.activity.exam.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.activity.exam.adapter.ExamListAbstractTreeRecyclerAdapter;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

/**
 * RecyclerView showing the chapter tree of the chapter practice. A tap expands or collapses the row
 * and is then passed to the item click listener.
 */
public class ExamListTreeRecyclerView extends RecyclerView {
    /**
     * Stays null until setRootNode is called.
     */
    private TreeModel treeModel;
    private TreeRecyclerViews.OnTreeItemClickListener onItemClickListener;

    public ExamListTreeRecyclerView(Context context) {
        super(context);
    }

    public ExamListTreeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load the nodes (setRootNode) first: the adapter gets the model current at this call. */
    public void setAdapter(ExamListAbstractTreeRecyclerAdapter adapter) {
        adapter.setTreeModel(treeModel);
        // The row expands or collapses before the outer listener runs, so that listener already
        // sees the new state.
        adapter.setListener((view, node, position) -> {
            adapter.ExpandOrCollapse(position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, node, position);
            }
        });
        super.setAdapter(adapter);
    }

    public void setRootNode(List<Node> list) {
        // Each call builds a new model. An adapter that is already set keeps the old one until
        // setAdapter is called again.
        treeModel = new TreeModel(list);
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setOnItemClickListener(TreeRecyclerViews.OnTreeItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
