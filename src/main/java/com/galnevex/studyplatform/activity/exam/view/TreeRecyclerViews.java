/*
 * Shows a tree of Node objects in a RecyclerView. setData turns NodeResource items into root nodes
 * through TreePresent, or setRootNode takes roots directly, and either call replaces the
 * TreeModel. setAdapter then gives that model, a click listener and status icons to an
 * AbstractTreeRecyclerAdapters and installs it. The adapter gets the model that exists at that
 * moment, so data must be set first. A row click asks the adapter to toggle that row before the
 * caller's listener is told.
 */
package com.galnevex.studyplatform.activity.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.adapter.AbstractTreeRecyclerAdapters;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.NodeResource;
import com.galnevex.studyplatform.view.tree.model.TreeModel;
import com.galnevex.studyplatform.view.tree.present.TreePresent;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerViews extends RecyclerView {
    /**
     * Null until setData or setRootNode runs; the getters below dereference it without a check.
     */
    private TreeModel treeModel;

    private AbstractTreeRecyclerAdapters treeAdapter = null;
    private Context context;

    private boolean hasCheckbox;
    private List<Node> rootList = new ArrayList<>();
    private TreePresent present;
    private OnTreeItemClickListener onItemClickListener;

    public interface OnTreeItemClickListener {
        void onItemClick(View view, Node node, int position);
    }

    public TreeRecyclerViews(Context context) {
        super(context, null);
        initUI(context);
    }

    public TreeRecyclerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;
        present = new TreePresent();
    }

    private void initAdapter(Context context, List<Node> rootList, boolean checkBox, int Icon1, int Icon2) {

        // ExpandOrCollapse is requested before the caller's listener runs, so every click toggles
        // the row whether or not a listener is set.
        treeAdapter.setListener((view, node, position) -> {
            Log.d("print", "被点击");
            treeAdapter.ExpandOrCollapse(position);
            Log.d("print", "tree expand start");
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, node, position);
            }
            Log.d("print", "tree expand compelete");
        });
        treeAdapter.setTreeModel(treeModel);
        treeAdapter.setCheckBox(true);
        // -1 means use the default drawable; setAdapter always passes -1 for both, so
        // alert_ok_icon and alert_err_icon are used.
        if (Icon1 == -1) {
            Icon1 = R.drawable.alert_ok_icon;
        }
        if (Icon2 == -1) {
            Icon2 = R.drawable.alert_err_icon;
        }
        treeAdapter.setCollapseAndExpandIcon(Icon1, Icon2);
        // Uses RecyclerView's method directly, because an unqualified call would bind to the
        // overload below and recurse.
        super.setAdapter(treeAdapter);
    }

    /**
     * The adapter must be given after setData or setRootNode, because initAdapter copies the
     * current treeModel into it.
     */
    public void setAdapter(AbstractTreeRecyclerAdapters adapter) {
        this.treeAdapter = adapter;
        initAdapter(context, rootList, hasCheckbox, -1, -1);
    }

    public void setData(List<NodeResource> list) {
        rootList = present.initNodRoot(list);
        treeModel = new TreeModel(rootList);
    }

    public void setRootNode(List<Node> list) {
        rootList = list;
        treeModel = new TreeModel(rootList);
    }

    public void setOnItemClickListener(OnTreeItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setHasCheckbox(boolean flag) {
        this.hasCheckbox = flag;
    }

    public List<Node> getSelectedNode() {
        return treeModel.getSelectedNode();
    }

    public List<Node> getDisplayListNode() {
        return treeModel.getDisplayData();
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

}
